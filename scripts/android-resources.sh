#!/usr/bin/env bash
# Build step (Maven's generate-sources): Maven puts no AAR on a class path, so this unpacks the AARs
# that maven-dependency-plugin copied to target/aars, puts their classes into target/classes (main)
# or target/test-classes (test), makes R and target/resources.ap_ with Debian's aapt from the app's
# and the libraries' res folders, and tells Robolectric where they are (test_config.properties).
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=target
framework=/usr/share/android-framework-res/framework-res.apk
rm -rf "$t/aar-unpacked" "$t/generated-sources/r"
mkdir -p "$t/aar-unpacked" "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"

res_args=()
packages=()
for scope in main test; do
    dest="$t/classes"
    [ "$scope" = test ] && dest="$t/test-classes"
    mapfile -t aars < <(find "$t/aars/$scope" -name '*.aar' 2>/dev/null | sort)
    for aar in "${aars[@]}"; do
        rel=${aar#"$t/aars/$scope/"}
        dir="$t/aar-unpacked/$scope/${rel//\//_}"
        mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            # exit code 11: the jar holds nothing but META-INF
            [ -f "$jar" ] && { unzip -q -o "$jar" -d "$dest" -x 'META-INF/*' 2>/dev/null || [ $? -eq 11 ]; }
        done
        [ "$scope" = main ] || continue
        [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -n 1 | cut -d'"' -f2)")
        fi
    done
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework" \
    -J "$t/generated-sources/r" -F "$t/resources.ap_" \
    --custom-package seldalor.com.bigchef --extra-packages "$extra" \
    -S src/main/res "${res_args[@]}"

cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_resources=$base/src/main/res
android_merged_assets=$base/src/main/assets
android_resource_apk=$base/$t/resources.ap_
android_custom_package=seldalor.com.bigchef
PROPS

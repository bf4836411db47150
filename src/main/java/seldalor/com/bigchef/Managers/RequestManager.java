package seldalor.com.bigchef.Managers;

import seldalor.com.bigchef.Configuration;
import seldalor.com.bigchef.Interfaces.BethereApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit client of the backend at Configuration.serverUrl.
 */
public class RequestManager {
    private static RequestManager instance = null;

    BethereApi bethereApi;

    public static RequestManager getInstance() {
        if (instance == null)
            instance = new RequestManager();
        return instance;
    }

    private RequestManager() {
        // Scalars first, so the Call<String> endpoints read the plain body; Gson takes the rest.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Configuration.serverUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        bethereApi = retrofit.create(BethereApi.class);
    }

    public BethereApi getBethereApi() {
        return bethereApi;
    }
}

/*
 * Lists the user's activity items as notifications and, on a tap, opens an order screen for the
 * item they point to. setupList asks UserManager for the activity items, turns each one into a
 * NotificationItem with a local-time date, and builds the adapter with this fragment as its click
 * listener. onClick reads the tapped NotificationItem from the view tag. If its secondary id
 * matches the currently selected order source in OrderManager, OrderAnalysisActivity opens at
 * once. Otherwise the business item is fetched over Retrofit and, when it carries a pre-order,
 * OrderAnalysisTempActivity opens. The host is cast to MainMenuActivity for the loader and
 * warnings.
 */
package seldalor.com.bigchef.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import seldalor.com.bigchef.Activities.MainMenuActivity;
import seldalor.com.bigchef.Activities.OrderAnalysisActivity;
import seldalor.com.bigchef.Activities.OrderAnalysisTempActivity;
import seldalor.com.bigchef.Adapters.NotificationsListAdapter;
import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.DateUtil;
import seldalor.com.bigchef.Managers.MenuManager;
import seldalor.com.bigchef.Managers.OrderManager;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.ActivityItem;
import seldalor.com.bigchef.Models.BusinessItem;
import seldalor.com.bigchef.Models.NotificationItem;
import seldalor.com.bigchef.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationsFragment extends Fragment implements View.OnClickListener {

    ListView listView;
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_notifications, container, false);

        setupViews();
        setupList();

        return view;
    }

    private void setupViews() {
        listView = (ListView) view.findViewById(R.id.notifications_listview);
    }

    private void setupList() {
        final ArrayList<NotificationItem> notificationItems = new ArrayList<>();

        UserManager.getInstance().getActivitiesItems(new UserManager.GetActivitiesInter() {
            @Override
            public void onActivitiesReady(List<ActivityItem> activityItems) {

                for(int i=0; i<activityItems.size(); i++){

                    ActivityItem activityItem = activityItems.get(i);
                    // The creation time is converted from UTC to local time and formatted on a
                    // 12-hour clock with an AM/PM marker.
                    String date = DateUtil.getDateInFormatAndTimeZone(DateUtil.dateFromUtcToLocal(activityItems.get(i).getCreatedAt()), "MMM dd yyyy hh:mm aa");
                    // The ActivityItem is kept inside the NotificationItem so that onClick can
                    // reach its secondary id.
                    NotificationItem item = new NotificationItem(date, "", activityItems.get(i).getText(), activityItem);
                    notificationItems.add(item);

                }

                // The adapter is built once, after every item has been converted, and receives
                // this fragment as the row click listener.
                listView.setAdapter(new NotificationsListAdapter(notificationItems, getActivity(), NotificationsFragment.this));
            }

            @Override
            public void onError(String text) {

            }
        });
    }

    @Override
    public void onClick(View view) {

        // Rows must carry a NotificationItem tag, or this cast throws ClassCastException.
        final NotificationItem notificationItem = (NotificationItem) view.getTag();

        ((MainMenuActivity)getActivity()).showLoadingDialog();

        // The null check runs first so getId is never called on a missing selection. On a match,
        // the loader shown just above is hidden before navigating, and no request is made.
        if(OrderManager.getInstance().getSelectedBethere() != null && notificationItem.getActivityItem().getGotoSecondaryId().equals(OrderManager.getInstance().getSelectedBethere().getId())){
            ((MainMenuActivity)getActivity()).hideLoader();
            ActivitiesNavigationManager.getInstannce().startSimpleActivity(getActivity(), OrderAnalysisActivity.class);
            return;
        }

        //else -> find bethere from id and start order

        Call<BusinessItem> businessItemCall = RequestManager.getInstance().getBethereApi().getBusinessItem(UserManager.getInstance().getTokenForAuth(), notificationItem.getActivityItem().getGotoSecondaryId());

        // The callbacks run after the request completes, when the fragment may already be
        // detached. That is why each one checks getActivity before using it.
        businessItemCall.enqueue(new Callback<BusinessItem>() {
            @Override
            public void onResponse(Call<BusinessItem> call, Response<BusinessItem> response) {
                // getActivity is null once the fragment is detached; then nothing is shown.
                if (getActivity() == null) return;
                ((MainMenuActivity)getActivity()).hideLoader();
                if(response.isSuccessful()){
                    // The fetched item is stored in OrderManager before the pre-order check, so it
                    // is kept even when no screen opens.
                    OrderManager.getInstance().setBusinessItemTemp(response.body());

                    if(response.body().getPreOrderInfo().getPreOrder() != null){
                        // Menu items are cleared first, then the old pre-order is applied to them
                        // through OrderManager, and only then does the temporary analysis screen
                        // open.
                        MenuManager.getInstance().cleaMenuItems();
                        OrderManager.getInstance().fixMenuItemsWithOldPreorder(response.body().getPreOrderInfo().getPreOrder());
                        ActivitiesNavigationManager.getInstannce().startSimpleActivity(getActivity(), OrderAnalysisTempActivity.class);
                    }
                }else{
                    ((MainMenuActivity)getActivity()).showWarningMsg(getString(R.string.offline_erro));
                }
            }

            @Override
            public void onFailure(Call<BusinessItem> call, Throwable t) {
                // A network failure is treated like an unsuccessful response: the loader is hidden
                // and the offline warning is shown.
                if (getActivity() == null) return;
                ((MainMenuActivity)getActivity()).hideLoader();
                ((MainMenuActivity)getActivity()).showWarningMsg(getString(R.string.offline_erro));
            }
        });

    }
}

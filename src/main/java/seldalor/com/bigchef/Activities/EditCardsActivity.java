package seldalor.com.bigchef.Activities;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import seldalor.com.bigchef.Helpers.ActivitiesNavigationManager;
import seldalor.com.bigchef.Helpers.Log;
import seldalor.com.bigchef.Managers.RequestManager;
import seldalor.com.bigchef.Managers.UserManager;
import seldalor.com.bigchef.Models.Card;
import seldalor.com.bigchef.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows at most two saved cards. With two cards the add button becomes "make default". Delete acts
 * on the selected card.
 */
public class EditCardsActivity  extends BaseActivity{

    int numberOfCards =0;
    TextView addBtn,deleteBtn, card1T,card1Number,card2T,card2Number,noCards;

    CheckBox card1Radio,card2Radio;
    List<Card> userCards;

    Card selectedCard;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_edit_cards);
        setupViews();
        setupListeners();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the cards after returning from AddCardActivity. On first open this runs after
        // onCreate, so the cards are requested twice.
        setupViews();
    }

    private void setupViews() {
        card1Number = (TextView) findViewById(R.id.card1_number);
        card1T = (TextView)findViewById(R.id.card1_title);
        card2Number = (TextView) findViewById(R.id.card2_number);
        card2T= (TextView)findViewById(R.id.card2_title);
        addBtn= (TextView)findViewById(R.id.add_button);
        deleteBtn= (TextView)findViewById(R.id.delete_button);
        noCards = findViewById(R.id.no_cards_text);
       card1Radio = findViewById(R.id.card1_radiobtn);
        card2Radio = findViewById(R.id.card2_radiobtn);


        // The callback fills the views asynchronously. onError leaves whatever is currently shown.
        UserManager.getInstance().getCards(new UserManager.GetCardsInter() {
            @Override
            public void onCardsReady(List<Card> cards) {
                userCards = cards;
                numberOfCards = cards.size();
    // Only the first two cards have rows. For example, 3 cards are shown as 2, and the third can't
    // be selected here.
    if(numberOfCards>2){
        numberOfCards = 2;
    }
                fixCards();
            }

            @Override
            public void onError(String message) {

            }
        });
    }

    private void fixCards() {
        card1Number.setVisibility(View.GONE);
        card1T.setVisibility(View.GONE);
        card2Number.setVisibility(View.GONE);
        card2T.setVisibility(View.GONE);
        noCards.setVisibility(View.GONE);
        card1Radio.setVisibility(View.GONE);
        card2Radio.setVisibility(View.GONE);
        addBtn.setText(R.string.add_new);
        // Selection is reset on every redraw. A single card is picked automatically; with two
        // cards the user must tick one.
        selectedCard = null;
        if(numberOfCards==2){
            card1Radio.setChecked(false);
            card2Radio.setChecked(false);
            card1Radio.setVisibility(View.VISIBLE);
            card2Radio.setVisibility(View.VISIBLE);
            // onClick uses numberOfCards == 2 to switch the add button into make-default mode.
            addBtn.setText(R.string.meke_preselected);
        }
        if(numberOfCards==1){
            selectedCard = userCards.get(0);
            deleteBtn.setVisibility(View.VISIBLE);
        }
        if(numberOfCards==0){
            noCards.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.GONE);
        }

        if(userCards!=null){
            for (int i = 0; i < numberOfCards; i++) {

                if(i==0){
                    // Only the last four digits are shown.
                    card1Number.setText("**** **** **** "+userCards.get(i).getLast4());
                    card1Number.setVisibility(View.VISIBLE);
                    card1T.setVisibility(View.VISIBLE);
                    card1T.setText(userCards.get(i).getBrand());
                    // The default card is drawn in red.
                    if(userCards.get(i).isDefaultCard()){
                        card1T.setTextColor(ContextCompat.getColor(this,R.color.red));
                        card1Number.setTextColor(ContextCompat.getColor(this,R.color.red));
                    }else {
                        card1T.setTextColor(ContextCompat.getColor(this,R.color.grayDark));
                        card1Number.setTextColor(ContextCompat.getColor(this,R.color.grayDark));
                    }
                }
                if(i==1){
                    card2Number.setText("**** **** **** "+userCards.get(i).getLast4());
                    card2Number.setVisibility(View.VISIBLE);
                    card2T.setVisibility(View.VISIBLE);
                    card2T.setText(userCards.get(i).getBrand());
                    if(userCards.get(i).isDefaultCard()){
                        card2T.setTextColor(ContextCompat.getColor(this,R.color.red));
                        card2Number.setTextColor(ContextCompat.getColor(this,R.color.red));
                    }else {
                        card2T.setTextColor(ContextCompat.getColor(this,R.color.grayDark));
                        card2Number.setTextColor(ContextCompat.getColor(this,R.color.grayDark));
                    }
                }

            }
        }
    }

    private void setupListeners() {
        deleteBtn.setOnClickListener(this);
        addBtn.setOnClickListener(this);
        card1Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The two checkboxes act as a radio pair. Unchecking the other one fires its
                // listener with false, which changes nothing.
                if(b &&card2Radio.isChecked()){
                    card2Radio.setChecked(false);
                }
                if(b) {
                    // Indexes 0 and 1 of userCards match the card1 and card2 rows.
                    selectedCard = userCards.get(0);
                }
            }
        });
        card2Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b &&card1Radio.isChecked()){
                    card1Radio.setChecked(false);
                }
                if(b) {
                    selectedCard = userCards.get(1);
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        super.onClick(view);
        if(addBtn==view){

            // Fewer than two cards opens the add screen. With two cards no new card can be added
            // from here.
            if(numberOfCards!=2){
                ActivitiesNavigationManager.getInstannce().startSimpleActivity(this,AddCardActivity.class);
            }else {
                // make the selected card the default one
                if(selectedCard!=null && !selectedCard.isDefaultCard()) {
                    // No request is sent when the chosen card is already the default.
                    makeDedault();
                }
            }
        }

        // With two cards, delete does nothing until a checkbox is ticked.
        if(deleteBtn==view && selectedCard!=null){
            showDeleteDialog();
        }


    }

    private void makeDedault() {
        showLoadingDialog();
        Call<Card> meakeDefaultCall = RequestManager.getInstance().getBethereApi().makeCardDefault(UserManager.getInstance().getTokenForAuth(),selectedCard.getId());
        meakeDefaultCall.enqueue(new Callback<Card>() {
            @Override
            public void onResponse(Call<Card> call, Response<Card> response) {
                hideLoader();
                if (response.isSuccessful()){

                    // Both cards' default flags change on the server, so the list is fetched
                    // again. A non-successful response shows nothing.
                    forceGetCardsAgain();
                }

            }

            @Override
            public void onFailure(Call<Card> call, Throwable t) {
                hideLoader();
                showWarningMsg(getString(R.string.offline_erro));
            }
        });
    }

    private void forceGetCardsAgain() {
        // Cards held by UserManager are dropped first, so the reload does not show the old default
        // flags.
        UserManager.getInstance().nullCards();
        setupViews();
    }

    private void showDeleteDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Delete Card");
        // The dialog names the card selected now. deleteJob reads selectedCard again when Yes is
        // pressed.
        alertDialog.setMessage("Are you sure you want to Delete the Card : **** **** **** "+selectedCard.getLast4()+" ?");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        deleteJob();
                    }
                });
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    private void deleteJob() {
        showLoadingDialog();
        Call<String> deleteCard = RequestManager.getInstance().getBethereApi().deleteUserCard(UserManager.getInstance().getTokenForAuth(),selectedCard.getId());
        deleteCard.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                hideLoader();
                if(response.isSuccessful()){
                    Log.d("eeee","sucedd "+response.body());
                    // On success the card is removed locally and the views are redrawn without a
                    // new fetch.
                    UserManager.getInstance().removeCard(selectedCard);
                    setupViews();
                }else {
                    // A server-side failure keeps the card and says so.
                    Log.d("eeee","error pre "+response.errorBody());
                    showWarningMsg(getString(R.string.generi_error));

                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                Log.d("eeee","error "+t.getMessage());
                hideLoader();
                showWarningMsg(getString(R.string.offline_erro));
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }
}

/*
 * Lets the user pick a destination and hands it to Google Maps navigation, either through the
 * Places picker or through speech recognition. Three views open the picker and one starts voice
 * input; each request carries its own code, and onActivityResult uses that code either to build a
 * navigation intent from the picked address or to fill the recycler view with recognised phrases
 * through VoiceNavigationAdapter. The activity field is set in setupViews and used as the context
 * for later calls, so setupViews must run before any click or result arrives. Exceptions in these
 * flows are caught and ignored.
 */
package com.mivalin.speedometer.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.newstylishapps.speedometer.gps.driving.guide.speed.view.camera.R;
import com.mivalin.speedometer.adapters.VoiceNavigationAdapter;

import java.util.List;

public class Voice_Navigation_Activity extends BaseActivity implements View.OnClickListener {


    Activity activity;
    private InterstitialAd interstitialAd;

    RecyclerView recyclerView;

    /**
     * Request codes matched in onActivityResult; they must stay distinct so picker and voice
     * results are not confused.
     */
    int voiceRequestCode = 12, placeRequestCode = 11;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_voice_navigation;
    }

    private void setupViews() {
        activity = this;
        recyclerView = findViewById(R.id.rvItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // tvVoice, iv and cv all open the place picker; only ivRecorder starts speech input, as
        // onClick shows.
        findViewById(R.id.tvVoice).setOnClickListener(this);
        findViewById(R.id.iv).setOnClickListener(this);
        findViewById(R.id.cv).setOnClickListener(this);
        findViewById(R.id.ivRecorder).setOnClickListener(this);
    }

    private void startVoiceRecognition() {
        try {
            PackageManager pm = activity.getPackageManager();
            // Checks that some app handles speech recognition before starting it; when none does,
            // a warning dialog whose single OK button just dismisses it is shown instead.
            List<ResolveInfo> activities = pm.queryIntentActivities(
                    new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0);
            if (activities.size() != 0) {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                // Free-form language model, with a prompt asking where the user wants to go.
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
                        RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, getString(R.string.txt_where_you_want_go));
                startActivityForResult(intent, voiceRequestCode);
            } else {
                AlertDialog alert = new AlertDialog.Builder(activity).create();
                alert.setTitle(getString(R.string.txt_warning));
                alert.setMessage(getString(R.string.txt_voice_recognition_not_active));
                alert.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.txt_ok),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        });
                alert.show();
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or a missing intent are ignored for both request codes.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == placeRequestCode) {
                try {
                    // The picked place's address is put into a navigation URI and the intent is
                    // pinned to the Maps app package; without that app, resolveActivity returns
                    // null and nothing starts.
                    String url = "google.navigation:q=" + PlacePicker.getPlace(activity, data).getAddress();
                    Uri gmmIntentUri = Uri.parse(url);
                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                    mapIntent.setPackage("com.google.android.apps.maps");
                    if (mapIntent.resolveActivity(activity.getPackageManager()) != null) {
                        startActivity(mapIntent);
                    }
                } catch (Exception ignored) {
                }
            } else if (requestCode == voiceRequestCode) {
                try {
                    List<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    // With no matches the adapter is cleared, so earlier suggestions disappear.
                    if (matches != null && matches.size() > 0) {
                        VoiceNavigationAdapter adapter = new VoiceNavigationAdapter(activity, matches);
                        recyclerView.setAdapter(adapter);
                    } else {
                        recyclerView.setAdapter(null);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cv:
            case R.id.iv:
            case R.id.tvVoice:
                try {
                    // If Play services is missing or needs repair, the picker is not opened and
                    // nothing is shown.
                    startActivityForResult(new PlacePicker.IntentBuilder().build(activity),
                            placeRequestCode);
                } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException ignored) {
                }
                break;

            case R.id.ivRecorder:
                try {
                    startVoiceRecognition();
                } catch (Exception e) {
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        interstitialAd = loadInterstitialAd();
        loadBannerAd();
        setupViews();
    }
}

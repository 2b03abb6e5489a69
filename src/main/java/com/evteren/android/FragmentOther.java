package com.evteren.android;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.SwitchCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import module.base.FragmentBase;
import module.base.LogUtil;

public class FragmentOther extends FragmentBase implements View.OnClickListener {

    /**
     * Root of the inflated layout, kept so initComponent can find the child views in it.
     */
    private View view;
    private TextView tvOtherHeaderAbout,tvOtherAbout,tvOtherCopyright,tvOtherLibrarySource, tvOtherHeaderCopyRight, tvOtherHeaderScreenRotate;
    private RelativeLayout relativeShare;
    private CheckBox checkBoxOtherAutoRotate,checkBoxOtherPortrait,checkBoxOtherLandscape;
    private SwitchCompat switchCompatOtherNightTheme, switchCompatTextToSpeech;
    private Spinner spinnerOtherFontSize;
    private LinearLayout linearOtherScreenRotate;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the fragment system attaches the returned view. It is stored
        // before initComponent runs, since initComponent reads it.
        view = inflater.inflate(R.layout.fragment_other,null);
        initComponent();
        return view;
    }
    private void initComponent(){
        tvOtherHeaderAbout = (TextView)view.findViewById(R.id.tvOtherHeaderAbout);
        tvOtherAbout = (TextView)view.findViewById(R.id.tvOtherAbout);
        tvOtherHeaderCopyRight = (TextView)view.findViewById(R.id.tvOtherHeaderCopyRight);
        tvOtherCopyright = (TextView)view.findViewById(R.id.tvOtherCopyright);
        tvOtherHeaderScreenRotate = (TextView)view.findViewById(R.id.tvOtherHeaderScreenRotate);
        tvOtherLibrarySource = (TextView)view.findViewById(R.id.tvOtherLibrarySource);
        linearOtherScreenRotate = (LinearLayout)view.findViewById(R.id.linearOtherScreenRotate);
        checkBoxOtherAutoRotate = (CheckBox)view.findViewById(R.id.checkBoxOtherAutoRotate);
        checkBoxOtherPortrait = (CheckBox)view.findViewById(R.id.checkBoxOtherPortrait);
        checkBoxOtherLandscape = (CheckBox)view.findViewById(R.id.checkBoxOtherLandscape);
        switchCompatOtherNightTheme = (SwitchCompat)view.findViewById(R.id.switchCompatOtherNightTheme);
        switchCompatTextToSpeech = (SwitchCompat)view.findViewById(R.id.switchCompatTextToSpeech);

        spinnerOtherFontSize = (Spinner)view.findViewById(R.id.spinnerOtherFontSize);
        // The stored font size is the spinner position itself, so a saved 2 selects the third
        // entry and picking the third entry saves 2.
        spinnerOtherFontSize.setSelection(prefs.getFontSize());
        spinnerOtherFontSize.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                prefs.setFontSize(position);
                spinnerOtherFontSize.setSelection(position);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // The whole share row is the touch target, not just its text.
        relativeShare = (RelativeLayout)view.findViewById(R.id.relativeShare);
        relativeShare.setOnClickListener(this);

        // Runs before the rotation listeners are attached further down, so setting the boxes'
        // initial state writes nothing to prefs.
        checkBoxEnabled();

        // Both switches are set before their listeners exist, so restoring the night theme here
        // does not restart the activity.
        switchCompatOtherNightTheme.setChecked(prefs.isNightTheme());
        switchCompatTextToSpeech.setChecked(prefs.isTextToSpeech());

        tvOtherHeaderAbout.setOnClickListener(this);
        tvOtherHeaderCopyRight.setOnClickListener(this);
        tvOtherHeaderScreenRotate.setOnClickListener(this);
        tvOtherCopyright.setOnClickListener(this);
        tvOtherLibrarySource.setOnClickListener(this);


        // Checking auto-rotate clears both orientation flags. Unchecking it writes nothing, so
        // checkBoxEnabled finds both flags still false and checks it again; it only turns off when
        // portrait or landscape is chosen.
        checkBoxOtherAutoRotate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    prefs.setPortraitScreen(false);
                    prefs.setLandscapeScreen(false);
                }
                checkBoxEnabled();
            }
        });

        // Checking portrait sets portrait true and landscape false; checkBoxEnabled then unchecks
        // the other two boxes. Unchecking portrait directly leaves the flags as they were, so the
        // box is checked again.
        checkBoxOtherPortrait.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    prefs.setPortraitScreen(true);
                    prefs.setLandscapeScreen(false);
                }
                checkBoxEnabled();
            }
        });

        // Mirror of the portrait listener: landscape true and portrait false. Unchecking it
        // directly is undone the same way.
        checkBoxOtherLandscape.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    prefs.setPortraitScreen(false);
                    prefs.setLandscapeScreen(true);
                }
                checkBoxEnabled();
            }
        });

        // The choice is saved to prefs before the restart, because the new activity instance reads
        // its theme state again as it starts.
        switchCompatOtherNightTheme.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    prefs.setNightTheme(true);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                }
                else{
                    prefs.setNightTheme(false);
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                }
                // restart the activity so the new theme is applied
                Intent intent = getActivity().getIntent();
                getActivity().finish();
                startActivity(intent);
            }
        });

        // Stores the switch state as is; nothing else on this screen reacts to it.
        switchCompatTextToSpeech.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                LogUtil.debug("is Check = "+b+" text check = "+prefs.isTextToSpeech());
                prefs.setTextToSpeech(b);
            }
        });
    }
    /**
     * Rebuilds the three rotation boxes from the two prefs flags. Auto-rotate is checked only when
     * neither flag is set, e.g. portrait=true, landscape=false gives auto off, portrait on,
     * landscape off. Once the listeners are attached, these setChecked calls can fire them again,
     * but those calls write the flags that were just read.
     */
    private void checkBoxEnabled(){
        LogUtil.debug("11111 isPortraitScreen = "+prefs.isPortraitScreen()+" isLandscapeScreen = "+prefs.isLandscapeScreen());
        LogUtil.debug("22222 isPortraitScreen = "+!prefs.isPortraitScreen()+" isLandscapeScreen = "+ !prefs.isLandscapeScreen());
        if(!prefs.isPortraitScreen() && !prefs.isLandscapeScreen()){
            checkBoxOtherAutoRotate.setChecked(true);
        }else{
            checkBoxOtherAutoRotate.setChecked(false);
        }
        checkBoxOtherPortrait.setChecked(prefs.isPortraitScreen());
        checkBoxOtherLandscape.setChecked(prefs.isLandscapeScreen());

        // Called last, after all three boxes hold their final state.
        checkPortraitLandscape();
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.tvOtherHeaderAbout:
                if(tvOtherAbout.getVisibility()==View.VISIBLE){
                    tvOtherAbout.setVisibility(View.GONE);
                }else{
                    tvOtherAbout.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvOtherHeaderCopyRight:
                if(tvOtherCopyright.getVisibility()==View.VISIBLE){
                    tvOtherCopyright.setVisibility(View.GONE);
                }else{
                    tvOtherCopyright.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvOtherHeaderScreenRotate:
                if(linearOtherScreenRotate.getVisibility()==View.VISIBLE){
                    linearOtherScreenRotate.setVisibility(View.GONE);
                }else{
                    linearOtherScreenRotate.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tvOtherCopyright:
                copyRightLink();
                break;
            case R.id.tvOtherLibrarySource:
                copyRightLink();
                break;
            case R.id.relativeShare:
                shareProcess();
                break;
        }
    }
    /**
     * An ACTION_VIEW intent with a web address hands the page to whichever app handles it.
     */
    private void copyRightLink(){
        Uri uri = Uri.parse("http://www.bahai.org/library/");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }
    /**
     * Sends a plain-text invitation with the store link through the system chooser, so the user
     * picks the target app each time. Any exception is only logged, and nothing is shown to the
     * user.
     */
    private void shareProcess(){
        try{
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareBody = Html.fromHtml("Get the free <b>Bahá’í Library PDF</b> Android app at the Google Play Store now: ")+"https://play.google.com/store/apps/details?id=com.evteren.android";
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(sharingIntent, "Share via social media"));

        }catch (Exception e){ LogUtil.debug("Exception = "+e.getMessage()); }
    }

}

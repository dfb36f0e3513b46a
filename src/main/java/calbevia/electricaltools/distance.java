/*
 * Computes distance-protection zone reaches and an earth-fault compensation factor for a protected
 * line (PL) and its adjacent shortest (ASL) and longest (ALL) lines, from CT/VT ratios, line
 * lengths, per-length impedances and percentage zone settings. The equals button checks the fields
 * and runs calculateZone1 to calculateZone4 for each zone whose settings are filled; each writes a
 * complex text result and keeps its R and X in fields. Unit and form spinners rewrite entered
 * values in place, so every listener converts using the remembered previous position before
 * storing the new one. The result spinners convert the stored results between rectangular and
 * polar form and scale them by the CT/VT ratio.
 */
package calbevia.electricaltools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDelegate;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import unnamed.BaseActivity;
import unnamed.ValueFormatter;

/**
 * State lives in fields: the view references, the remembered spinner positions and the numeric
 * results that the result spinners convert in place. The zone and factor fields hold whatever form
 * and scaling the result spinners currently display, so any code that reads them must follow the
 * same spinner positions.
 */
public class distance extends BaseActivity {
    /**
     * PL, ASL and ALL are the protected line, adjacent shortest line and adjacent longest line, as
     * the toast texts name them; each has a length, a length-unit spinner and positive- and
     * zero-sequence impedance pairs.
     */
    private EditText dist_CTpri,dist_VTpri,dist_pl_length,dist_asl_length,dist_all_length;
    /**
     * Each impedance pair holds R and X while its form spinner is at position 0, and magnitude and
     * angle in degrees while it is at position 1.
     */
    private EditText dist_CTsec,dist_VTsec,allZeroImpReactance,allPosImpReactance,plZeroImpReactance,aslZeroImpReactance,allZeroImpResistance
    ,plZeroImpResistance,aslZeroImpResistance,plPImpX,aslPosImpReactance,plPImpR,aslPImpR,allPImpR;
    private TextView dist_pl_zImp,dist_asl_zImp,dist_pl_pImp,dist_asl_pImp,dist_all_zImp,dist_all_pImp,allZeroLabel,allPosLabel,plZeroLabel,aslZeroLabel,aslPosLabel,plPosLabel;
    /**
     * Length-unit spinners at position 1 mean per metre and at position 0 per km, as the labels
     * set in updateLengthUnits show.
     */
    private Spinner dist_pl_unit,dist_asl_unit,dist_all_unit,allZeroImpUnit,allPosImpUnit,plZeroImpUnit,aslZeroImpUnit,plPosImpUnit,aslPosImpUnit,resultUnit,resultType;
    /**
     * set_z1_2, set_z2_2, set_z3_2 and set_z4_2 are percentages of the PL impedance; set_z2_3 is
     * the percentage of the ASL added to zone 2 and set_z3_4 the percentage of the ALL added to
     * zone 3.
     */
    private EditText set_z1_2,set_z2_2,set_z2_3,set_z3_2,set_z3_4,set_z4_2;
    private TextView result_z1_2,result_z2_2,result_z3_2,result_z4_2,result_gf;
    private InterstitialAd interstitialAd;private LinearLayout homeFab;
    /**
     * The *Pos fields remember the position each spinner had before its latest change; conversion
     * code treats them as the old unit and the spinner's current selection as the new one.
     * numberFormat is the display format handed to ValueFormatter.
     */
    private int blackColor,greenColor,unitChangeColor,aslLengthUnitPos,plLengthUnitPos,allLengthUnitPos,plImpUnitPos,aslImpUnitPos,allImpUnitPos,
            zImpUnitPos,resultUnitPos,resultTypePos,screenHeight,screenWidth,numberFormat;
    /**
     * Zone reaches and the earth-fault factor as last displayed: rectangular R and X right after a
     * calculation, or magnitude and angle, or CT/VT-scaled values, once the result spinners have
     * converted them.
     */
    private double zone2R,zone3R,zone4R,gfR;
    private double zone2X,zone3X,zone4X,gfX;
    private double zone1R,zone1X;
    /**
     * CT ratio divided by VT ratio, set on each equals press that gets past the CT/VT check and
     * used by the result-type conversion.
     */
    private double CTVTratio;
    private LinearLayout eFab,cFab,iFab;private AdView mAdView;
    /**
     * Hands the screen size forward under the same extra keys this activity reads in onCreate,
     * then finishes this activity so it leaves the back stack.
     */
    private void openInfoScreen(){
        Intent i=new Intent(this,info_distance.class);
        i.putExtra("screen_width",screenWidth);
        i.putExtra("screen_height",screenHeight);
        startActivity(i);
        overridePendingTransition(R.anim.slide_in_top,R.anim.slide_out_bottom);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the layout is inflated so AppCompat can load vector drawables from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distance);
        dist_CTpri = (EditText)findViewById(R.id.dist_CTpri) ;
        dist_CTsec = (EditText)findViewById(R.id.dist_CTsec) ;
        dist_VTpri = (EditText)findViewById(R.id.dist_VTpri) ;
        dist_VTsec = (EditText)findViewById(R.id.dist_VTsec) ;
        dist_pl_length = (EditText)findViewById(R.id.pl_length);
        dist_asl_length = (EditText)findViewById(R.id.asl_length);
        dist_all_length = (EditText)findViewById(R.id.all_length);
        dist_pl_unit = (Spinner)findViewById(R.id.pl_length_unit);
        dist_asl_unit = (Spinner)findViewById(R.id.asl_length_unit);
        dist_all_unit = (Spinner)findViewById(R.id.all_length_unit);
        dist_pl_pImp = (TextView)findViewById(R.id.pl_tV_pImp);
        dist_asl_pImp = (TextView)findViewById(R.id.asl_tV_pImp);
        dist_all_pImp = (TextView)findViewById(R.id.all_tV_pImp);
        dist_pl_zImp = (TextView)findViewById(R.id.pl_tV_zImp);
        dist_asl_zImp = (TextView)findViewById(R.id.asl_tV_zImp);
        dist_all_zImp = (TextView)findViewById(R.id.all_tV_zImp);
        plPImpR = (EditText) findViewById(R.id.pl_pImp_R);
        aslPImpR = (EditText) findViewById(R.id.asl_pImp_R);
        allPImpR = (EditText) findViewById(R.id.all_pImp_R);
        plPImpX = (EditText)findViewById(R.id.pl_pImp_X);
        aslPosImpReactance = (EditText)findViewById(R.id.asl_pImp_X);
        allPosImpReactance = (EditText) findViewById(R.id.all_pImp_X);
        plZeroImpResistance = (EditText)findViewById(R.id.pl_zImp_R);
        aslZeroImpResistance = (EditText)findViewById(R.id.asl_zImp_R);
        allZeroImpResistance = (EditText)findViewById(R.id.all_zImp_R);
        plZeroImpReactance = (EditText)findViewById(R.id.pl_zImp_X);
        aslZeroImpReactance = (EditText)findViewById(R.id.asl_zImp_X);
        allZeroImpReactance = (EditText)findViewById(R.id.all_zImp_X);
        plPosLabel = (TextView)findViewById(R.id.pl_p);
        aslPosLabel = (TextView)findViewById(R.id.asl_p);
        allPosLabel = (TextView)findViewById(R.id.all_p);
        plZeroLabel = (TextView)findViewById(R.id.pl_z);
        aslZeroLabel = (TextView)findViewById(R.id.asl_z);
        allZeroLabel = (TextView)findViewById(R.id.all_z);
        plPosImpUnit = (Spinner)findViewById(R.id.pl_pImp_unit);
        aslPosImpUnit = (Spinner)findViewById(R.id.asl_pImp_unit);
        allPosImpUnit = (Spinner)findViewById(R.id.all_pImp_unit);
        plZeroImpUnit = (Spinner)findViewById(R.id.pl_zImp_unit);
        aslZeroImpUnit = (Spinner)findViewById(R.id.asl_zImp_unit);
        allZeroImpUnit = (Spinner)findViewById(R.id.all_zImp_unit);
        resultUnit = (Spinner)findViewById(R.id.result_unit);
        resultType = (Spinner)findViewById(R.id.result_type);
        set_z1_2 = (EditText)findViewById(R.id.set_z1_2);
        set_z2_2 = (EditText)findViewById(R.id.set_z2_2);
        set_z2_3 = (EditText)findViewById(R.id.set_z2_3);
        set_z3_2 = (EditText)findViewById(R.id.set_z3_2);
        set_z3_4 = (EditText)findViewById(R.id.set_z3_4);
        set_z4_2 = (EditText)findViewById(R.id.set_z4_2);
        result_z1_2 = (TextView)findViewById(R.id.result_z1_2);
        result_z2_2 = (TextView)findViewById(R.id.result_z2_2);
        result_z3_2 = (TextView)findViewById(R.id.result_z3_2);
        result_z4_2 = (TextView)findViewById(R.id.result_z4_2);
        result_gf = (TextView)findViewById(R.id.result_gf);
        greenColor= ContextCompat.getColor(this,R.color.listen_it_green);
        unitChangeColor=ContextCompat.getColor(this,R.color.unit_change);
        blackColor= ContextCompat.getColor(this,R.color.text_black);
        final AlphaAnimation buttonClick = new AlphaAnimation(1.0F, 0.5F);
        buttonClick.setDuration(300);
        eFab=(LinearLayout)findViewById(R.id.dist_fab_equal);
        cFab=(LinearLayout)findViewById(R.id.dist_fab_clear);
        iFab=(LinearLayout)findViewById(R.id.dist_fab_info);
        homeFab=(LinearLayout)findViewById(R.id.dist_fab_home);
        Intent intent=getIntent();
        // Screen size comes from the caller's extras and defaults to 0; a width of 0 gives the
        // four bottom buttons zero size and, being under 500, hides their icons.
        screenWidth=intent.getIntExtra("screen_width",0);
        screenHeight=intent.getIntExtra("screen_height",0);
        // Each of the four bottom buttons gets a quarter of the screen width and a seventh of it
        // as height; for a width of 1080 px that is 270 by 154 px.
        eFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));
        cFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));
        iFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));
        homeFab.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4,screenWidth/7));

        // Screens narrower than 500 px show the buttons without icons; wider ones get icons, with
        // icon and label sizes taken from the width by sizeFabIcon.
        if(screenWidth<500){
            findViewById(R.id.fab_image1).setVisibility(View.GONE);
            findViewById(R.id.fab_image2).setVisibility(View.GONE);
            findViewById(R.id.fab_image3).setVisibility(View.GONE);
            findViewById(R.id.fab_image4).setVisibility(View.GONE);
        }
        else{
            findViewById(R.id.fab_image1).setBackground(ContextCompat.getDrawable(this,R.drawable.ic_equal_24dp));
            findViewById(R.id.fab_image2).setBackground(ContextCompat.getDrawable(this,R.drawable.ic_clear_24dp));
            findViewById(R.id.fab_image3).setBackground(ContextCompat.getDrawable(this,R.drawable.ic_info_24dp));
            findViewById(R.id.fab_image4).setBackground(ContextCompat.getDrawable(this,R.drawable.ic_home_24dp));
            TextView text1,text2,text3,text4;
            text1=(TextView)findViewById(R.id.textView1);
            text2=(TextView)findViewById(R.id.textView2);
            text3=(TextView)findViewById(R.id.textView3);
            text4=(TextView)findViewById(R.id.textView4);
            sizeFabIcon(findViewById(R.id.fab_image1),screenWidth,text1);
            sizeFabIcon(findViewById(R.id.fab_image2),screenWidth,text2);
            sizeFabIcon(findViewById(R.id.fab_image3),screenWidth,text3);
            sizeFabIcon(findViewById(R.id.fab_image4),screenWidth,text4);
        }
        mAdView = (AdView) findViewById(R.id.dist_adView);
        // The banner request registers a test device from resources, and the banner is made
        // visible only from onAdLoaded.
        AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener()
        {
            public void onAdLoaded()
            {
                super.onAdLoaded();
                mAdView.setVisibility(View.VISIBLE);
            }
        });
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(distance.this);
        // The number format is read once here, so a change to the preference shows only when the
        // activity is created again; the default is 1.
        numberFormat=prefs.getInt("format",1);
        eFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                eFab.startAnimation(buttonClick);
                // A lone "." or "-" is not parsed; nothing is calculated until it is a number.
                if(!ValueFormatter.readsAsNumbers(dist_CTpri, dist_CTsec, dist_VTpri, dist_VTsec, plPImpR, plPImpX,
                        dist_pl_length, plZeroImpResistance, plZeroImpReactance, aslPImpR, aslPosImpReactance, dist_asl_length,
                        allPImpR, allPosImpReactance, dist_all_length, set_z1_2, set_z2_2, set_z2_3, set_z3_2, set_z3_4, set_z4_2)){
                    // Returning here leaves the earlier results and remembered spinner positions
                    // as they were.
                    Toast.makeText(distance.this,"Please enter valid numbers.",Toast.LENGTH_SHORT).show();
                    return;
                }
                // The remembered positions are brought in line with the current selections before
                // the calculation reads them.
                plImpUnitPos=plPosImpUnit.getSelectedItemPosition();
                aslImpUnitPos=aslPosImpUnit.getSelectedItemPosition();
                allImpUnitPos=allPosImpUnit.getSelectedItemPosition();
                zImpUnitPos=plZeroImpUnit.getSelectedItemPosition();
                resultUnitPos=resultUnit.getSelectedItemPosition();
                resultTypePos=resultType.getSelectedItemPosition();
                plLengthUnitPos=dist_pl_unit.getSelectedItemPosition();
                aslLengthUnitPos=dist_asl_unit.getSelectedItemPosition();
                allLengthUnitPos=dist_all_unit.getSelectedItemPosition();
                // Text lengths serve as filled-in flags for the branches below; an empty field
                // counts as not entered.
                int CT_pri_len = dist_CTpri.getText().length();
                int CT_sec_len = dist_CTsec.getText().length();
                int VT_pri_len = dist_VTpri.getText().length();
                int VT_sec_len = dist_VTsec.getText().length();
                int plLen = dist_pl_length.getText().length();
                int aslLen = dist_asl_length.getText().length();
                int allLen = dist_all_length.getText().length();
                int plResPos = plPImpR.getText().length();
                int plReacPos = plPImpX.getText().length();
                int aslResPos = aslPImpR.getText().length();
                int aslReacPos = aslPosImpReactance.getText().length();
                int allResPos = allPImpR.getText().length();
                int allReacPos = allPosImpReactance.getText().length();
                // Old results are cleared and every result panel hidden first; each calculateZone
                // method shows only its own panel again, and the empty result_gf lets the first
                // zone computed in this press write the earth-fault factor.
                result_gf.setText("");
                result_z1_2.setText("");
                result_z2_2.setText("");
                result_z3_2.setText("");
                result_z4_2.setText("");
                // Result spinners go back to position 0 because the zone methods store their
                // results as rectangular values of the first result type.
                resultUnit.setSelection(0);
                resultType.setSelection(0);
                findViewById(R.id.result_layout).setVisibility(View.GONE);
                findViewById(R.id.result_type_lo).setVisibility(View.GONE);
                findViewById(R.id.result_title).setVisibility(View.GONE);
                findViewById(R.id.result_z1).setVisibility(View.GONE);
                findViewById(R.id.result_z2).setVisibility(View.GONE);
                findViewById(R.id.result_z3).setVisibility(View.GONE);
                findViewById(R.id.result_z4).setVisibility(View.GONE);
                resetTextColors();
                if(CT_pri_len!=0 && CT_sec_len!=0 && VT_pri_len!=0 && VT_sec_len!=0){
                    double CT_pri = Double.parseDouble(dist_CTpri.getText().toString());
                    double CT_sec = Double.parseDouble(dist_CTsec.getText().toString());
                    double VT_pri = Double.parseDouble(dist_VTpri.getText().toString());
                    double VT_sec = Double.parseDouble(dist_VTsec.getText().toString());
                    // Example: CT 1000/1 and VT 132000/110 give 1000 / 1200 = 0.833.
                    CTVTratio=(CT_pri/CT_sec)/(VT_pri/VT_sec);
                    // Work goes on when no PL-percentage setting is filled, which ends at a prompt
                    // below, or when PL R, X and length are all filled; a filled setting without
                    // full PL data ends at the PL toast.
                    if((set_z1_2.getText().length()<=0 && set_z2_2.getText().length()<=0 && set_z3_2.getText().length()<=0 && set_z4_2.getText().length()<=0)
                            || (plResPos!=0 && plReacPos!=0 && plLen!=0)){
                        // An ASL percentage needs the ASL data and an ALL percentage the ALL data;
                        // these checks run before any zone is calculated, so one missing set stops
                        // every zone.
                        if(set_z2_3.getText().length()>0 && (aslResPos==0 || aslReacPos==0 || aslLen==0)){
                            Toast.makeText(distance.this,"Adjacent shortest line(ASL) details are required.",Toast.LENGTH_SHORT).show();
                        }
                        else if(set_z3_4.getText().length()>0 && (allResPos==0 || allReacPos==0 || allLen==0)){
                            Toast.makeText(distance.this,"Adjacent longest line(ALL) details are required.",Toast.LENGTH_SHORT).show();
                        }
                        else if(set_z1_2.getText().length()>0){
                            // Zone 1 comes first whenever it runs, and calculateZone1 writes the
                            // earth-fault factor without checking result_gf.
                            calculateZone1();
                            if(set_z2_2.getText().length()>0 && set_z2_3.getText().length()>0){
                                calculateZone2();
                                if(set_z3_2.getText().length()>0 && set_z3_4.getText().length()>0){
                                    calculateZone3();
                                    if(set_z4_2.getText().length()>0){
                                        calculateZone4();
                                    }
                                    else{
                                        findViewById(R.id.result_z4).setVisibility(View.GONE);
                                        Toast.makeText(distance.this,"Enter the Zone-4 Setting for further evaluation.",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else{
                                    // With zone 3 incomplete, zone 4 is still calculated on its
                                    // own settings.
                                    if(set_z4_2.getText().length()>0){
                                        calculateZone4();
                                        findViewById(R.id.result_z3).setVisibility(View.GONE);
                                        Toast.makeText(distance.this,"Enter the Zone-3 Setting for further evaluation.",Toast.LENGTH_SHORT).show();
                                    }
                                    else{
                                        findViewById(R.id.result_z3).setVisibility(View.GONE);
                                        findViewById(R.id.result_z4).setVisibility(View.GONE);
                                        Toast.makeText(distance.this,"Enter the Zone-3 & 4 Settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            else{
                                if(set_z3_2.getText().length()>0 && set_z3_4.getText().length()>0){
                                    calculateZone3();
                                    if(set_z4_2.getText().length()>0){
                                        calculateZone4();
                                        findViewById(R.id.result_z2).setVisibility(View.GONE);
                                        Toast.makeText(distance.this,"Enter Zone-2 Setting for further evaluation.",Toast.LENGTH_SHORT).show();
                                    }
                                    else{
                                        findViewById(R.id.result_z2).setVisibility(View.GONE);
                                        findViewById(R.id.result_z4).setVisibility(View.GONE);
                                        Toast.makeText(distance.this,"Enter Zone-2 & 4 Settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else{
                                    if(set_z4_2.getText().length()>0){
                                        calculateZone4();
                                        findViewById(R.id.result_z2).setVisibility(View.GONE);
                                        findViewById(R.id.result_z3).setVisibility(View.GONE);
                                        Toast.makeText(distance.this,"Enter Zone-2 & 3 Settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                    }
                                    else{
                                        findViewById(R.id.result_z2).setVisibility(View.GONE);
                                        findViewById(R.id.result_z3).setVisibility(View.GONE);
                                        findViewById(R.id.result_z4).setVisibility(View.GONE);
                                        Toast.makeText(distance.this,"Enter Zone-2, 3 & 4 Settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                        }
                        else if(set_z2_2.getText().length()>0 && set_z2_3.getText().length()>0){
                            // With no zone 1 setting, zone 2 is the first calculated, so its
                            // empty-result check lets it write the earth-fault factor.
                            calculateZone2();
                            if(set_z3_2.getText().length()>0 && set_z3_4.getText().length()>0){
                                calculateZone3();
                                if(set_z4_2.getText().length()>0){
                                    calculateZone4();
                                    findViewById(R.id.result_z1).setVisibility(View.GONE);
                                    Toast.makeText(distance.this,"Enter the Zone-1 Setting for further evaluation.",Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    findViewById(R.id.result_z1).setVisibility(View.GONE);
                                    findViewById(R.id.result_z4).setVisibility(View.GONE);
                                    Toast.makeText(distance.this,"Enter the Zone-1 & 4 Settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                if(set_z4_2.getText().length()>0){
                                    calculateZone4();
                                    findViewById(R.id.result_z1).setVisibility(View.GONE);
                                    findViewById(R.id.result_z3).setVisibility(View.GONE);
                                    Toast.makeText(distance.this,"Enter the Zone-1 & 3 Settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    findViewById(R.id.result_z1).setVisibility(View.GONE);
                                    findViewById(R.id.result_z3).setVisibility(View.GONE);
                                    findViewById(R.id.result_z4).setVisibility(View.GONE);
                                    Toast.makeText(distance.this,"Enter the Zone-1, 3 & 4 Settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                        else{
                            if(set_z3_2.getText().length()>0 && set_z3_4.getText().length()>0){
                                calculateZone3();
                                if(set_z4_2.getText().length()>0){
                                    calculateZone4();
                                    findViewById(R.id.result_z1).setVisibility(View.GONE);
                                    findViewById(R.id.result_z2).setVisibility(View.GONE);
                                    Toast.makeText(distance.this,"Enter the Zone-1 & 2 Settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    findViewById(R.id.result_z1).setVisibility(View.GONE);
                                    findViewById(R.id.result_z2).setVisibility(View.GONE);
                                    findViewById(R.id.result_z4).setVisibility(View.GONE);
                                    Toast.makeText(distance.this,"Enter the Zone-1, 2 & 4 Settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                }
                            }
                            else{
                                if(set_z4_2.getText().length()>0){
                                    calculateZone4();
                                    findViewById(R.id.result_z1).setVisibility(View.GONE);
                                    findViewById(R.id.result_z2).setVisibility(View.GONE);
                                    findViewById(R.id.result_z3).setVisibility(View.GONE);
                                    Toast.makeText(distance.this,"Enter the Zone-1, 2 & 3 Settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                }
                                else{
                                    // Nothing was calculated, so the whole result area stays
                                    // hidden.
                                    findViewById(R.id.result_title).setVisibility(View.GONE);
                                    findViewById(R.id.result_layout).setVisibility(View.GONE);
                                    findViewById(R.id.result_type_lo).setVisibility(View.GONE);
                                    Toast.makeText(distance.this,"Enter line details and zone settings for further evaluation.",Toast.LENGTH_SHORT).show();
                                }

                            }
                        }
                    }
                    else{
                        Toast.makeText(distance.this,"Protected line(PL) details are required.",Toast.LENGTH_SHORT).show();
                    }

                }
                else{
                    Toast.makeText(distance.this,"Please enter CT & VT ratios.",Toast.LENGTH_SHORT).show();
                }
                // Stored again after the result spinners were set to 0 above, so a later
                // result-spinner change converts from position 0.
                plImpUnitPos=plPosImpUnit.getSelectedItemPosition();
                aslImpUnitPos=aslPosImpUnit.getSelectedItemPosition();
                allImpUnitPos=allPosImpUnit.getSelectedItemPosition();
                zImpUnitPos=plZeroImpUnit.getSelectedItemPosition();
                resultUnitPos=resultUnit.getSelectedItemPosition();
                resultTypePos=resultType.getSelectedItemPosition();
                plLengthUnitPos=dist_pl_unit.getSelectedItemPosition();
                aslLengthUnitPos=dist_asl_unit.getSelectedItemPosition();
                allLengthUnitPos=dist_all_unit.getSelectedItemPosition();
            }
        });
        // Initial positions are taken before any listener is attached, so each listener has a
        // previous position to convert from on its first callback.
        plImpUnitPos=plPosImpUnit.getSelectedItemPosition();
        aslImpUnitPos=aslPosImpUnit.getSelectedItemPosition();
        allImpUnitPos=allPosImpUnit.getSelectedItemPosition();
        zImpUnitPos=plZeroImpUnit.getSelectedItemPosition();
        resultUnitPos=resultUnit.getSelectedItemPosition();
        resultTypePos=resultType.getSelectedItemPosition();
        plLengthUnitPos=dist_pl_unit.getSelectedItemPosition();
        aslLengthUnitPos=dist_asl_unit.getSelectedItemPosition();
        allLengthUnitPos=dist_all_unit.getSelectedItemPosition();
        dist_pl_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
               // Positive-sequence values and length are converted by updateLengthUnits, which
               // gets the old position from plLengthUnitPos; the PL zero-sequence pair is
               // converted here as well because the earth-fault factor reads it.
               updateLengthUnits(dist_pl_unit,dist_pl_pImp,dist_pl_zImp,plPImpR,plPImpX,plPosImpUnit,plLengthUnitPos,dist_pl_length);
                if(plZeroImpResistance.getText().length()>0 && plZeroImpReactance.getText().length()>0 && dist_pl_length.getText().length()>0
                        && ValueFormatter.readsAsNumbers(plZeroImpResistance,plZeroImpReactance,dist_pl_length)){
                    double plZeroImpRes = Double.parseDouble(plZeroImpResistance.getText().toString());
                    double plZeroImpReac = Double.parseDouble(plZeroImpReactance.getText().toString());
                    double plLen = Double.parseDouble(dist_pl_length.getText().toString());
                    // The length is brought to metres when the old unit was position 0 (per km),
                    // before formatScaledDown expresses it for the new position.
                    if(plLengthUnitPos==0){
                        plLen=plLen*1000;
                    }
                    plZeroImpResistance.setText(ValueFormatter.formatScaledUp(plZeroImpRes,dist_pl_unit.getSelectedItemPosition(),numberFormat));
                    // Zero-sequence X is scaled only in rectangular form; in polar form the second
                    // field is an angle in degrees, which does not depend on length, and it is
                    // coloured black.
                    if(plZeroImpUnit.getSelectedItemPosition()==0){
                        plZeroImpReactance.setText(ValueFormatter.formatScaledUp(plZeroImpReac,dist_pl_unit.getSelectedItemPosition(),numberFormat));
                        plZeroImpReactance.setTextColor(unitChangeColor);
                    }
                    else{
                        plZeroImpReactance.setTextColor(blackColor);
                    }
                    // The length is rewritten here only when PL positive-sequence R or X is empty
                    // or not a number. Otherwise updateLengthUnits has already rewritten it, and a
                    // second rewrite would scale it twice.
                    if(plPImpR.getText().length()==0 || plPImpX.getText().length()==0 || !ValueFormatter.readsAsNumbers(plPImpR,plPImpX)){
                        dist_pl_length.setText(ValueFormatter.formatScaledDown(plLen,dist_pl_unit.getSelectedItemPosition(),numberFormat));
                        dist_pl_length.setTextColor(unitChangeColor);
                    }
                    plZeroImpResistance.setTextColor(unitChangeColor);
                }
                // Stored only after both conversions, since each of them reads the old position.
                plLengthUnitPos=dist_pl_unit.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dist_asl_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the ASL positive-sequence pair and length are rescaled; the ASL
                // zero-sequence fields keep their numbers.
                updateLengthUnits(dist_asl_unit,dist_asl_pImp,dist_asl_zImp,aslPImpR,aslPosImpReactance,aslPosImpUnit,aslLengthUnitPos,dist_asl_length);
                aslLengthUnitPos=dist_asl_unit.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        dist_all_unit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateLengthUnits(dist_all_unit,dist_all_pImp,dist_all_zImp,allPImpR,allPosImpReactance,allPosImpUnit,allLengthUnitPos,dist_all_length);
                allLengthUnitPos=dist_all_unit.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        plPosImpUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Hints change first; the conversion then compares the old form in plImpUnitPos
                // with the new selection, which is why the position is stored last.
                updateImpedanceHints(plPosImpUnit,plPosLabel,plPImpR,plPImpX);
                recalculateForSpinner(plPosImpUnit);
                plImpUnitPos=plPosImpUnit.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        aslPosImpUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateImpedanceHints(aslPosImpUnit,aslPosLabel,aslPImpR,aslPosImpReactance);
                recalculateForSpinner(aslPosImpUnit);
                aslImpUnitPos=aslPosImpUnit.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        allPosImpUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateImpedanceHints(allPosImpUnit,allPosLabel,allPImpR,allPosImpReactance);
                recalculateForSpinner(allPosImpUnit);
                allImpUnitPos=allPosImpUnit.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        plZeroImpUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateImpedanceHints(plZeroImpUnit,plZeroLabel,plZeroImpResistance,plZeroImpReactance);
                recalculateForSpinner(plZeroImpUnit);
                zImpUnitPos=plZeroImpUnit.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        aslZeroImpUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Only the hints change for the ASL zero-sequence pair; its numbers are left as
                // typed.
                updateImpedanceHints(aslZeroImpUnit,aslZeroLabel,aslZeroImpResistance,aslZeroImpReactance);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        allZeroImpUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                updateImpedanceHints(allZeroImpUnit,allZeroLabel,allZeroImpResistance,allZeroImpReactance);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        resultUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // convertAllResults takes resultUnitPos as the old unit, so both positions are
                // stored after it returns.
                convertAllResults(resultUnit);
                resultUnitPos=resultUnit.getSelectedItemPosition();
                resultTypePos=resultType.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        resultType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                convertAllResults(resultType);
                resultTypePos=resultType.getSelectedItemPosition();
                resultUnitPos=resultUnit.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        final View parentLayout = findViewById(R.id.dist_parent_rl);
        final LinearLayout fabLayout = (LinearLayout) findViewById(R.id.dist_fab_layout);
        parentLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The keyboard is taken as open when the root view is taller than this layout by
                // more than a fifth of the screen height; for 1920 px that is 384 px. The bar is
                // hidden at once but shown again only after 100 ms.
                if (parentLayout.getRootView().getHeight() - parentLayout.getHeight() > screenHeight * 0.2) {
                    // keyboard is opened
                    fabLayout.setVisibility(View.GONE);
                } else {
                    // keyboard is closed
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            fabLayout.setVisibility(View.VISIBLE);

                        }
                    },100);
                }
            }
        });
        cFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cFab.startAnimation(buttonClick);
                // The container is made focusable in touch mode for the clear and set back at the
                // end.
                findViewById(R.id.ctr_lo).setFocusableInTouchMode(true);
                findViewById(R.id.ctr_lo).requestFocus();
                dist_CTpri.requestFocus();
                dist_CTpri.setText("");
                dist_CTsec.setText("");
                dist_VTpri.setText("");
                dist_VTsec.setText("");
                dist_pl_length.setText("");
                dist_asl_length.setText("");
                dist_all_length.setText("");
                plPImpR.setText("");
                aslPImpR.setText("");
                allPImpR.setText("");
                plPImpX.setText("");
                aslPosImpReactance.setText("");
                allPosImpReactance.setText("");
                plZeroImpResistance.setText("");
                aslZeroImpResistance.setText("");
                allZeroImpResistance.setText("");
                plZeroImpReactance.setText("");
                aslZeroImpReactance.setText("");
                allZeroImpReactance.setText("");
                set_z1_2.setText("");
                // Zone 2 and 3 PL percentages are reset to 100 rather than emptied.
                set_z2_2.setText("100");
                set_z2_3.setText("");
                set_z3_2.setText("100");
                set_z3_4.setText("");
                set_z4_2.setText("");
                // The spinners are reset after the fields are emptied, so any unit listeners this
                // triggers find no values to rewrite, their conversions needing filled fields.
                dist_pl_unit.setSelection(0);
                dist_asl_unit.setSelection(0);
                dist_all_unit.setSelection(0);
                plPosImpUnit.setSelection(0);
                aslPosImpUnit.setSelection(0);
                allPosImpUnit.setSelection(0);
                plZeroImpUnit.setSelection(0);
                aslZeroImpUnit.setSelection(0);
                allZeroImpUnit.setSelection(0);
                resultUnit.setSelection(0);
                resultType.setSelection(0);
                findViewById(R.id.result_layout).setVisibility(View.GONE);
                findViewById(R.id.result_type_lo).setVisibility(View.GONE);
                findViewById(R.id.result_title).setVisibility(View.GONE);
                findViewById(R.id.result_z1).setVisibility(View.GONE);
                findViewById(R.id.result_z2).setVisibility(View.GONE);
                findViewById(R.id.result_z3).setVisibility(View.GONE);
                findViewById(R.id.result_z4).setVisibility(View.GONE);
                resetTextColors();
                findViewById(R.id.ctr_lo).setFocusableInTouchMode(false);
            }
        });
        // One interstitial is loaded here and shared by the info button, the home button and the
        // back key.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getString(R.string.test_device)).build());
        iFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {iFab.startAnimation(buttonClick);
                // A loaded ad is shown first and the info screen opens when it closes; without one
                // the info screen opens at once. The ad listener is replaced on each press, so the
                // screen opened after closing follows whichever handler ran last.
                if(interstitialAd.isLoaded()){
                    interstitialAd.show();
                }
                else{
                    openInfoScreen();
                }
                interstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        openInfoScreen();
                    }
                });
            }
        });
        homeFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeFab.startAnimation(buttonClick);
                goToMainScreen();
            }
        });
    }
    /**
     * Zone 1 reach is PL length times PL impedance per km times set_z1_2 percent. Example: 10 km
     * of 0.1 + j0.4 ohm/km at 80 % gives 0.8 + j3.2. In polar form the magnitude is multiplied and
     * then split by the angle. The earth-fault factor is written here whenever both PL
     * zero-sequence fields are filled, after the reach.
     */
    private void calculateZone1(){
        int plLen = dist_pl_length.getText().length();
        int plResPos = plPImpR.getText().length();
        int plReacPos = plPImpX.getText().length();
        int plZeroRes = plZeroImpResistance.getText().length();
        int plZeroReac = plZeroImpReactance.getText().length();
        // With any PL field empty nothing is shown or stored.
        if(plLen>0 && plResPos>0 && plReacPos>0) {
            findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.result_type_lo).setVisibility(View.VISIBLE);
            findViewById(R.id.result_title).setVisibility(View.VISIBLE);
            findViewById(R.id.result_z1).setVisibility(View.VISIBLE);
            double pl = Double.parseDouble(dist_pl_length.getText().toString());
            double plRes = Double.parseDouble(plPImpR.getText().toString());
            double plReac = Double.parseDouble(plPImpX.getText().toString());
            double plSetting = Double.parseDouble(set_z1_2.getText().toString());
            double reachR, reachX;
            // Per-metre input (position 1) is brought to per km: both rectangular parts, or only
            // the polar magnitude, are multiplied by 1000 and the length in metres divided by
            // 1000. Example: 10000 m at 0.0001 ohm/m becomes 10 km at 0.1 ohm/km.
            if (dist_pl_unit.getSelectedItemPosition() == 1) {
                if (plImpUnitPos == 0) {
                    plRes = plRes * 1000;
                    plReac = plReac * 1000;
                }
                if (plImpUnitPos == 1) {
                    plRes = plRes * 1000;
                }
                pl = pl / 1000;
            }
            if (plImpUnitPos == 1) {
                reachR = pl * plRes * Math.cos(Math.toRadians(plReac)) * plSetting / 100;
                reachX =  pl * plRes * Math.sin(Math.toRadians(plReac))* plSetting / 100;
            } else {
                reachR =  pl * plRes * plSetting / 100;
                reachX =  pl * plReac * plSetting / 100;
            }
            zone1R = reachR;
            zone1X = reachX;
            // Negative reactance is printed as "- j" followed by its magnitude.
            if (reachX < 0) {
                result_z1_2.setText(ValueFormatter.formatNumber(reachR, numberFormat) + " - j " + ValueFormatter.formatNumber(reachX * -1, numberFormat));
            } else {
                result_z1_2.setText(ValueFormatter.formatNumber(reachR, numberFormat) + " + j " + ValueFormatter.formatNumber(reachX, numberFormat));
            }
            result_z1_2.setTextColor(greenColor);
            TextView note = (TextView) findViewById(R.id.text_note);
            // The note uses the converted length, so it is in km whatever the unit spinner shows.
            note.setText("Protected Line Length: " + pl + " km");
            note.setTextColor(blackColor);
            note.requestFocus();
            // Without both PL zero-sequence fields the factor shows "Need Data" and gfR and gfX
            // keep their last values.
            if (plZeroRes > 0 && plZeroReac > 0) {
                double plZero = Double.parseDouble(plZeroImpResistance.getText().toString());
                double plZeroRct = Double.parseDouble(plZeroImpReactance.getText().toString());
                // The zero-sequence pair follows the same per-metre rule, using its own form
                // position zImpUnitPos.
                if (dist_pl_unit.getSelectedItemPosition() == 1) {
                    if (zImpUnitPos == 0) {
                        plZero = plZero * 1000;
                        plZeroRct = plZeroRct * 1000;
                    }
                    if (zImpUnitPos == 1) {
                        plZero = plZero * 1000;
                    }
                }
                // Both impedances are brought to rectangular form for the factor; overwriting
                // plRes and plReac does not affect the reach, which is already computed.
                if (plImpUnitPos == 1) {
                    double posR = plRes * Math.cos(Math.toRadians(plReac));
                    plReac = plRes * Math.sin(Math.toRadians(plReac));
                    plRes = posR;
                }
                if (zImpUnitPos == 1) {
                    double zeroR = plZero * Math.cos(Math.toRadians(plZeroRct));
                    plZeroRct = plZero * Math.sin(Math.toRadians(plZeroRct));
                    plZero = zeroR;
                }
                // earth-fault compensation factor (Z0 - Z1) / 3Z1
                double z0R = plZero - plRes;
                double z0R2 = Math.pow(z0R, 2);
                double z0X = (plZeroRct - plReac);
                double z0X2 = Math.pow(z0X, 2);
                // Magnitude of (Z0 - Z1) / 3Z1: |Z0 - Z1| divided by three times |Z1|.
                double Ifl = (Math.sqrt(z0R2 + z0X2)) / (3 * (Math.sqrt(((plRes * plRes) + (plReac * plReac)))));
                // The quotient's angle is the difference angle minus the Z1 angle; atan gives the
                // Z1 angle in -90 to 90 degrees. Example: Z1 = 0.1 + j0.4 and Z0 = 0.3 + j1.2 give
                // |Z0 - Z1| 0.825 and |Z1| 0.412, so magnitude 0.667 and angle 0, that is 0.667 +
                // j0.
                double ang = Math.toDegrees(Math.atan2(z0X, z0R)) - Math.toDegrees(Math.atan(plReac / plRes));
                double IfR = Math.cos(Math.toRadians(ang)) * Ifl;
                double IfX = Math.sin(Math.toRadians(ang)) * Ifl;
                // Kept for convertAllResults, which converts the factor along with the zones.
                gfR = IfR;
                gfX = IfX;
                if (IfX < 0) {
                    result_gf.setText(ValueFormatter.formatNumber(IfR, numberFormat) + " - j " + ValueFormatter.formatNumber(IfX * -1, numberFormat));
                } else {
                    result_gf.setText(ValueFormatter.formatNumber(IfR, numberFormat) + " + j " + ValueFormatter.formatNumber(IfX, numberFormat));
                }
                result_gf.setTextColor(greenColor);
            } else {
                result_gf.setText("Need Data");
                result_gf.setTextColor(greenColor);
            }
        }
    }
    /**
     * Zone 2 reach adds set_z2_2 percent of the PL impedance to set_z2_3 percent of the ASL
     * impedance, each being its length times its per-km impedance. Example: PL 10 km of 0.1 + j0.4
     * at 100 % and ASL 5 km of the same at 50 % give 1 + j4 plus 0.25 + j1, so 1.25 + j5.
     */
    private void calculateZone2(){
        int plLen = dist_pl_length.getText().length();
        int aslLen = dist_asl_length.getText().length();
        int plResPos = plPImpR.getText().length();
        int aslResPos = aslPImpR.getText().length();
        int plReacPos = plPImpX.getText().length();
        int aslReacPos = aslPosImpReactance.getText().length();
        int plZeroRes = plZeroImpResistance.getText().length();
        int plZeroReac = plZeroImpReactance.getText().length();
        // With any PL or ASL field empty nothing is shown or stored.
        if(plLen>0 && plResPos>0 && plReacPos>0 && aslLen>0 && aslResPos>0 && aslReacPos>0) {
            findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.result_type_lo).setVisibility(View.VISIBLE);
            findViewById(R.id.result_title).setVisibility(View.VISIBLE);
            findViewById(R.id.result_z2).setVisibility(View.VISIBLE);
            double pl = Double.parseDouble(dist_pl_length.getText().toString());
            double plRes = Double.parseDouble(plPImpR.getText().toString());
            double plReac = Double.parseDouble(plPImpX.getText().toString());
            double plSetting = Double.parseDouble(set_z2_2.getText().toString());
            double asl = Double.parseDouble(dist_asl_length.getText().toString());
            double aslRes = Double.parseDouble(aslPImpR.getText().toString());
            double aslReac = Double.parseDouble(aslPosImpReactance.getText().toString());
            double aslSetting = Double.parseDouble(set_z2_3.getText().toString());
            double reachR, reachX;
            if (dist_pl_unit.getSelectedItemPosition() == 1) {
                if (plImpUnitPos == 0) {
                    plRes = plRes * 1000;
                    plReac = plReac * 1000;
                }
                if (plImpUnitPos == 1) {
                    plRes = plRes * 1000;
                }
                pl = pl / 1000;
            }
            // The ASL is converted from per metre by its own length-unit spinner and form
            // position, independent of the PL.
            if (dist_asl_unit.getSelectedItemPosition() == 1) {
                if (aslImpUnitPos == 0) {
                    aslRes = aslRes * 1000;
                    aslReac = aslReac * 1000;
                }
                if (aslImpUnitPos == 1) {
                    aslRes = aslRes * 1000;
                }
                asl = asl / 1000;
            }
            double plResultR, plResultX, aslResultR, aslResultX;
            if (plImpUnitPos == 1) {
                plResultR = pl * plRes * Math.cos(Math.toRadians(plReac)) * plSetting / 100;
                plResultX = pl * plRes * Math.sin(Math.toRadians(plReac)) * plSetting / 100;
            } else {
                plResultR = pl * plRes * plSetting / 100;
                plResultX = pl * plReac * plSetting / 100;
            }
            if (aslImpUnitPos == 1) {
                aslResultR = asl * aslRes * Math.cos(Math.toRadians(aslReac)) * aslSetting / 100;
                aslResultX =  asl * aslRes * Math.sin(Math.toRadians(aslReac)) * aslSetting / 100;
            } else {
                aslResultR = aslRes * asl * aslSetting / 100;
                aslResultX = asl * aslReac * aslSetting / 100;
            }
            reachR = plResultR + aslResultR;
            reachX = plResultX + aslResultX;
            zone2R = reachR;
            zone2X = reachX;
            if (reachX < 0) {
                result_z2_2.setText(ValueFormatter.formatNumber(reachR, numberFormat) + " - j " + ValueFormatter.formatNumber(reachX * -1, numberFormat));
            } else {
                result_z2_2.setText(ValueFormatter.formatNumber(reachR, numberFormat) + " + j " + ValueFormatter.formatNumber(reachX, numberFormat));
            }
            result_z2_2.setTextColor(greenColor);
            TextView note = (TextView) findViewById(R.id.text_note);
            note.setText("Protected Line Length: " + pl + " km");
            note.setTextColor(blackColor);
            note.requestFocus();
            // The factor is computed only when no zone earlier in this press has written
            // result_gf; the equals handler clears it first.
            if (result_gf.getText().length()==0){
            if (plZeroRes > 0 && plZeroReac > 0) {
                double plZero = Double.parseDouble(plZeroImpResistance.getText().toString());
                double plZeroRct = Double.parseDouble(plZeroImpReactance.getText().toString());
                if (dist_pl_unit.getSelectedItemPosition() == 1) {
                    if (zImpUnitPos == 0) {
                        plZero = plZero * 1000;
                        plZeroRct = plZeroRct * 1000;
                    }
                    if (zImpUnitPos == 1) {
                        plZero = plZero * 1000;
                    }
                }
                // Copies keep plRes and plReac as entered while the polar case is turned into
                // rectangular parts.
                double posR = plRes;
                double posX = plReac;
                if (plImpUnitPos == 1) {
                    posR = plRes * Math.cos(Math.toRadians(plReac));
                    posX = plRes * Math.sin(Math.toRadians(plReac));
                }
                if (zImpUnitPos == 1) {
                    double zeroR = plZero * Math.cos(Math.toRadians(plZeroRct));
                    plZeroRct = plZero * Math.sin(Math.toRadians(plZeroRct));
                    plZero = zeroR;
                }
                double z0R = plZero - posR;
                double z0R2 = Math.pow(z0R, 2);
                double z0X = (plZeroRct - posX);
                double z0X2 = Math.pow(z0X, 2);
                double Ifl = (Math.sqrt(z0R2 + z0X2)) / (3 * (Math.sqrt(((posR * posR) + (posX * posX)))));
                double ang = Math.toDegrees(Math.atan2(z0X, z0R)) - Math.toDegrees(Math.atan(posX / posR));
                double IfR = Math.cos(Math.toRadians(ang)) * Ifl;
                double IfX = Math.sin(Math.toRadians(ang)) * Ifl;
                gfR = IfR;
                gfX = IfX;
                if (IfX < 0) {
                    result_gf.setText(ValueFormatter.formatNumber(IfR, numberFormat) + " - j " + ValueFormatter.formatNumber(IfX * -1, numberFormat));
                } else {
                    result_gf.setText(ValueFormatter.formatNumber(IfR, numberFormat) + " + j " + ValueFormatter.formatNumber(IfX, numberFormat));
                }
                result_gf.setTextColor(greenColor);
            } else {
                result_gf.setText("Need Data");
                result_gf.setTextColor(greenColor);
            }
            }
        }
    }

    /**
     * Zone 3 has the zone 2 form with the ALL in place of the ASL: set_z3_2 percent of the PL plus
     * set_z3_4 percent of the ALL. Example: PL 10 km of 0.1 + j0.4 at 100 % and ALL 20 km of the
     * same at 25 % give 1 + j4 plus 0.5 + j2, so 1.5 + j6.
     */
    private void calculateZone3(){
        int plLen = dist_pl_length.getText().length();
        int allLen = dist_all_length.getText().length();
        int plResPos = plPImpR.getText().length();
        int allResPos = allPImpR.getText().length();
        int plReacPos = plPImpX.getText().length();
        int allReacPos = allPosImpReactance.getText().length();
        int plZeroRes = plZeroImpResistance.getText().length();
        int plZeroReac = plZeroImpReactance.getText().length();
        if(plLen>0 && plResPos>0 && plReacPos>0 && allLen>0 && allResPos>0 && allReacPos>0) {
            findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.result_type_lo).setVisibility(View.VISIBLE);
            findViewById(R.id.result_title).setVisibility(View.VISIBLE);
            findViewById(R.id.result_z3).setVisibility(View.VISIBLE);
            double pl = Double.parseDouble(dist_pl_length.getText().toString());
            double plRes = Double.parseDouble(plPImpR.getText().toString());
            double plReac = Double.parseDouble(plPImpX.getText().toString());
            double plSetting = Double.parseDouble(set_z3_2.getText().toString());
            double all = Double.parseDouble(dist_all_length.getText().toString());
            double allReac = Double.parseDouble(allPosImpReactance.getText().toString());
            double allRes = Double.parseDouble(allPImpR.getText().toString());
            double allSetting = Double.parseDouble(set_z3_4.getText().toString());
            double reachR, reachX;
            if (dist_pl_unit.getSelectedItemPosition() == 1) {
                if (plImpUnitPos == 0) {
                    plRes = plRes * 1000;
                    plReac = plReac * 1000;
                }
                if (plImpUnitPos == 1) {
                    plRes = plRes * 1000;
                }
                pl = pl / 1000;
            }
            // ALL values per metre are brought to per km by the ALL's own unit spinner and its
            // form position allImpUnitPos.
            if (dist_all_unit.getSelectedItemPosition() == 1) {
                if (allImpUnitPos == 0) {
                    allRes = allRes * 1000;
                    allReac = allReac * 1000;
                }
                if (allImpUnitPos == 1) {
                    allRes = allRes * 1000;
                }
                all = all / 1000;
            }
            double plResultR, plResultX, allResultR, allResultX;
            if (plImpUnitPos == 1) {
                plResultR = pl * plRes * Math.cos(Math.toRadians(plReac)) * plSetting / 100;
                plResultX =  pl * plRes * Math.sin(Math.toRadians(plReac)) * plSetting / 100;
            } else {
                plResultR =  pl * plRes * plSetting / 100;
                plResultX =  pl * plReac * plSetting / 100;
            }
            if (allImpUnitPos == 1) {
                allResultR =  all * allRes * Math.cos(Math.toRadians(allReac)) * allSetting / 100;
                allResultX =  all * allRes * Math.sin(Math.toRadians(allReac)) * allSetting / 100;
            } else {
                allResultR =  allRes * all * allSetting / 100;
                allResultX =  all * allReac * allSetting / 100;
            }
            reachR = plResultR + allResultR;
            reachX = plResultX + allResultX;
            zone3R = reachR;
            zone3X = reachX;
            if (reachX < 0) {
                result_z3_2.setText(ValueFormatter.formatNumber(reachR, numberFormat) + " - j " + ValueFormatter.formatNumber(reachX * -1, numberFormat));
            } else {
                result_z3_2.setText(ValueFormatter.formatNumber(reachR, numberFormat) + " + j " + ValueFormatter.formatNumber(reachX, numberFormat));
            }
            result_z3_2.setTextColor(greenColor);
            TextView note = (TextView) findViewById(R.id.text_note);
            note.setText("Protected Line Length: " + pl + " km");
            note.setTextColor(blackColor);
            note.requestFocus();
            // As in zone 2, the factor is written only when result_gf is still empty.
            if (result_gf.getText().length()==0){
                if (plZeroRes > 0 && plZeroReac > 0) {
                    double plZero = Double.parseDouble(plZeroImpResistance.getText().toString());
                    double plZeroRct = Double.parseDouble(plZeroImpReactance.getText().toString());
                    if (dist_pl_unit.getSelectedItemPosition() == 1) {
                        if (zImpUnitPos == 0) {
                            plZero = plZero * 1000;
                            plZeroRct = plZeroRct * 1000;
                        }
                        if (zImpUnitPos == 1) {
                            plZero = plZero * 1000;
                        }
                    }
                    double posR = plRes;
                    double posX = plReac;
                    if (plImpUnitPos == 1) {
                        posR = plRes * Math.cos(Math.toRadians(plReac));
                        posX = plRes * Math.sin(Math.toRadians(plReac));
                    }
                    if (zImpUnitPos == 1) {
                        double zeroR = plZero * Math.cos(Math.toRadians(plZeroRct));
                        plZeroRct = plZero * Math.sin(Math.toRadians(plZeroRct));
                        plZero = zeroR;
                    }
                    double z0R = plZero - posR;
                    double z0R2 = Math.pow(z0R, 2);
                    double z0X = (plZeroRct - posX);
                    double z0X2 = Math.pow(z0X, 2);
                    double Ifl = (Math.sqrt(z0R2 + z0X2)) / (3 * (Math.sqrt(((posR * posR) + (posX * posX)))));
                    double ang = Math.toDegrees(Math.atan2(z0X, z0R)) - Math.toDegrees(Math.atan(posX / posR));
                    double IfR = Math.cos(Math.toRadians(ang)) * Ifl;
                    double IfX = Math.sin(Math.toRadians(ang)) * Ifl;
                    gfR = IfR;
                    gfX = IfX;
                    if (IfX < 0) {
                        result_gf.setText(ValueFormatter.formatNumber(IfR, numberFormat) + " - j " + ValueFormatter.formatNumber(IfX * -1, numberFormat));
                    } else {
                        result_gf.setText(ValueFormatter.formatNumber(IfR, numberFormat) + " + j " + ValueFormatter.formatNumber(IfX, numberFormat));
                    }
                    result_gf.setTextColor(greenColor);
                } else {
                    result_gf.setText("Need Data");
                    result_gf.setTextColor(greenColor);
                }
            }
        }
    }
    /**
     * Zone 4 reach is the PL impedance over its length times set_z4_2 percent, computed like zone
     * 1. Example: 10 km of 0.1 + j0.4 at 50 % gives 0.5 + j2.
     */
    private void calculateZone4(){
        int plLen = dist_pl_length.getText().length();
        int plResPos = plPImpR.getText().length();
        int plReacPos = plPImpX.getText().length();
        int plZeroRes = plZeroImpResistance.getText().length();
        int plZeroReac = plZeroImpReactance.getText().length();
        if(plLen>0 && plResPos>0 && plReacPos>0) {
            findViewById(R.id.result_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.result_type_lo).setVisibility(View.VISIBLE);
            findViewById(R.id.result_title).setVisibility(View.VISIBLE);
            findViewById(R.id.result_z4).setVisibility(View.VISIBLE);
            double pl = Double.parseDouble(dist_pl_length.getText().toString());
            double plRes = Double.parseDouble(plPImpR.getText().toString());
            double plReac = Double.parseDouble(plPImpX.getText().toString());
            double plSetting = Double.parseDouble(set_z4_2.getText().toString());
            double reachR, reachX;
            if (dist_pl_unit.getSelectedItemPosition() == 1) {
                if (plImpUnitPos == 0) {
                    plRes = plRes * 1000;
                    plReac = plReac * 1000;
                }
                if (plImpUnitPos == 1) {
                    plRes = plRes * 1000;
                }
                pl = pl / 1000;
            }
            if (plImpUnitPos == 1) {
                reachR =  pl * plRes * Math.cos(Math.toRadians(plReac)) * plSetting / 100;
                reachX =  pl * plRes * Math.sin(Math.toRadians(plReac)) * plSetting / 100;
            } else {
                reachR =  pl * plRes * plSetting / 100;
                reachX =  pl * plReac * plSetting / 100;
            }
            zone4R = reachR;
            zone4X = reachX;
            if (reachX < 0) {
                result_z4_2.setText(ValueFormatter.formatNumber(reachR, numberFormat) + " - j " + ValueFormatter.formatNumber(reachX * -1, numberFormat));
            } else {
                result_z4_2.setText(ValueFormatter.formatNumber(reachR, numberFormat) + " + j " + ValueFormatter.formatNumber(reachX, numberFormat));
            }
            result_z4_2.setTextColor(greenColor);
            TextView note = (TextView) findViewById(R.id.text_note);
            note.setText("Protected Line Length: " + pl + " km");
            note.setTextColor(blackColor);
            note.requestFocus();
            // Zone 4 computes the factor only when no earlier zone did so in this press.
            if (result_gf.getText().length()==0){
            if (plZeroRes > 0 && plZeroReac > 0) {
                double plZero = Double.parseDouble(plZeroImpResistance.getText().toString());
                double plZeroRct = Double.parseDouble(plZeroImpReactance.getText().toString());
                if (dist_pl_unit.getSelectedItemPosition() == 1) {
                    if (zImpUnitPos == 0) {
                        plZero = plZero * 1000;
                        plZeroRct = plZeroRct * 1000;
                    }
                    if (zImpUnitPos == 1) {
                        plZero = plZero * 1000;
                      }
                }
                if (plImpUnitPos == 1) {
                    double posR = plRes * Math.cos(Math.toRadians(plReac));
                    plReac = plRes * Math.sin(Math.toRadians(plReac));
                    plRes = posR;
                }
                if (zImpUnitPos == 1) {
                    double zeroR = plZero * Math.cos(Math.toRadians(plZeroRct));
                    plZeroRct = plZero * Math.sin(Math.toRadians(plZeroRct));
                    plZero = zeroR;
                }
                double z0R = plZero - plRes;
                double z0R2 = Math.pow(z0R, 2);
                double z0X = (plZeroRct - plReac);
                double z0X2 = Math.pow(z0X, 2);
                double Ifl = (Math.sqrt(z0R2 + z0X2)) / (3 * (Math.sqrt(((plRes * plRes) + (plReac * plReac)))));
                double ang = Math.toDegrees(Math.atan2(z0X, z0R)) - Math.toDegrees(Math.atan(plReac / plRes));
                double IfR = Math.cos(Math.toRadians(ang)) * Ifl;
                double IfX = Math.sin(Math.toRadians(ang)) * Ifl;
                gfR = IfR;
                gfX = IfX;
                if (IfX < 0) {
                    result_gf.setText(ValueFormatter.formatNumber(IfR, numberFormat) + " - j " + ValueFormatter.formatNumber(IfX * -1, numberFormat));
                } else {
                    result_gf.setText(ValueFormatter.formatNumber(IfR, numberFormat) + " + j " + ValueFormatter.formatNumber(IfX, numberFormat));
                }
                result_gf.setTextColor(greenColor);
            } else {
                result_gf.setText("Need Data");
                result_gf.setTextColor(greenColor);
            }
            }
        }
    }
    /**
     * Unit and form conversions colour rewritten inputs with unitChangeColor; every input goes
     * back to black on each equals press and on clear, so the colour marks only changes made since
     * then.
     */
    private void resetTextColors(){
        dist_CTpri.setTextColor(blackColor);
        dist_CTsec.setTextColor(blackColor);
        dist_VTpri.setTextColor(blackColor);
        dist_VTsec.setTextColor(blackColor);
        dist_pl_length.setTextColor(blackColor);
        dist_asl_length.setTextColor(blackColor);
        dist_all_length.setTextColor(blackColor);
        plPImpR.setTextColor(blackColor);
        aslPImpR.setTextColor(blackColor);
        allPImpR.setTextColor(blackColor);
        plPImpX.setTextColor(blackColor);
        aslPosImpReactance.setTextColor(blackColor);
        allPosImpReactance.setTextColor(blackColor);
        plZeroImpResistance.setTextColor(blackColor);
        aslZeroImpResistance.setTextColor(blackColor);
        allZeroImpResistance.setTextColor(blackColor);
        plZeroImpReactance.setTextColor(blackColor);
        aslZeroImpReactance.setTextColor(blackColor);
        allZeroImpReactance.setTextColor(blackColor);
        set_z1_2.setTextColor(blackColor);
        set_z2_2.setTextColor(blackColor);
        set_z2_3.setTextColor(blackColor);
        set_z3_2.setTextColor(blackColor);
        set_z3_4.setTextColor(blackColor);
        set_z4_2.setTextColor(blackColor);
    }
    /**
     * Rewrites an impedance pair between rectangular and polar form when its form spinner changes,
     * but only when the CT/VT fields are filled and a result that uses the pair is on screen;
     * otherwise the numbers stay as typed and only the hints change, so they are then read in the
     * new form.
     */
    private void recalculateForSpinner(Spinner spinner)
    {
        int plPImpRchk = plPImpR.getText().length();
        int aslPImpRchk = aslPImpR.getText().length();
        int allPImpRchk = allPImpR.getText().length();
        int plPImpXchk = plPImpX.getText().length();
        int aslPImpXchk = aslPosImpReactance.getText().length();
        int allPImpXchk = allPosImpReactance.getText().length();
        int plZImpRchk = plZeroImpResistance.getText().length();
        int plZImpXchk = plZeroImpReactance.getText().length();
        int z1Result = result_z1_2.getText().length();
        int z2Result = result_z2_2.getText().length();
        int z3Result = result_z3_2.getText().length();
        int z4Result = result_z4_2.getText().length();
        int gfResult = result_gf.getText().length();
        int z1Setting = set_z1_2.getText().length();
        int z2Setting = set_z2_2.getText().length();
        int z2Asl = set_z2_3.getText().length();
        int z3Setting = set_z3_2.getText().length();
        int z3All = set_z3_4.getText().length();
        int z4Setting = set_z4_2.getText().length();
        int ctPri = dist_CTpri.getText().length();
        int ctSec = dist_CTsec.getText().length();
        int vtPri = dist_VTpri.getText().length();
        int vtSec = dist_VTsec.getText().length();
        if(ctPri>0 && ctSec>0 && vtPri>0 && vtSec>0) {
            boolean zone1Shown = false, zone2Shown, zone3Shown, zone4Shown;
            // A zone counts as shown when its result text and its settings are all non-empty.
            if (z1Result > 0 && z1Setting > 0) {
                zone1Shown = true;
            }
            zone2Shown = false;
            if (z2Result > 0 && z2Setting > 0 && z2Asl > 0) {
                zone2Shown = true;
            }
            zone3Shown = false;
            if (z3Result > 0 && z3Setting > 0 && z3All > 0) {
                zone3Shown = true;
            }
            zone4Shown = false;
            if (z4Result > 0 && z4Setting > 0) {
                zone4Shown = true;
            }
            // Each pair is converted only for results that use it: the PL pair for any zone, the
            // ASL pair for zone 2, the ALL pair for zone 3, and the PL zero-sequence pair when a
            // factor is on screen together with a zone whose line data is filled.
            if (spinner==plPosImpUnit && plPImpRchk>0 && plPImpXchk>0 &&
                    (zone1Shown || zone2Shown || zone3Shown || zone4Shown)) {
                // The remembered position is passed as the old form; the caller stores the new one
                // after this returns.
                convertPolarRect(plPosImpUnit,plImpUnitPos,plPImpR,plPImpX);
            }
            else if(spinner==aslPosImpUnit && aslPImpRchk>0 && aslPImpXchk>0 && plPImpRchk>0 && plPImpXchk>0
                    && zone2Shown){
                convertPolarRect(aslPosImpUnit,aslImpUnitPos,aslPImpR,aslPosImpReactance);
            }
            else if(spinner==allPosImpUnit && allPImpRchk>0 && allPImpXchk>0 && plPImpRchk>0 && plPImpXchk>0 && zone3Shown){
                convertPolarRect(allPosImpUnit,allImpUnitPos,allPImpR,allPosImpReactance);
            }
            else if(spinner==plZeroImpUnit && plZImpRchk>0 && plZImpXchk>0 && gfResult>0 &&
                    plPImpRchk>0 && plPImpXchk>0 && (zone1Shown || (zone2Shown && aslPImpRchk>0 && aslPImpXchk>0)
                    || (zone3Shown && allPImpRchk>0 && allPImpXchk>0) || zone4Shown)){
                convertPolarRect(plZeroImpUnit,zImpUnitPos,plZeroImpResistance,plZeroImpReactance);
            }
        }
    }
    /**
     * intUnit is the old form and the spinner's selection the new one. Rectangular to polar turns
     * 3 and 4 into 5 and 53.13 degrees; polar to rectangular turns 5 at 53.13 degrees back into 3
     * and 4. With equal old and new forms the text is left as is but still recoloured.
     */
    private void convertPolarRect(Spinner unit,int intUnit,EditText imp1,EditText imp2)
    {if(!ValueFormatter.readsAsNumbers(imp1,imp2))return;
        double v1 = Double.parseDouble(imp1.getText().toString());
        double v2 = Double.parseDouble(imp2.getText().toString());
        double result1, result2;
        if (intUnit==0){
            if (unit.getSelectedItemPosition()==1) {
                result1 = Math.sqrt((v1 * v1) + (v2 * v2));
                // atan covers -90 to 90 degrees, the angles that a positive R can have.
                result2 = Math.toDegrees(Math.atan(v2 / v1));
                imp1.setText(ValueFormatter.formatNumber(result1,numberFormat));
                imp2.setText(ValueFormatter.formatNumber(result2,numberFormat));
            }
        }
        else if(intUnit==1){
            if (unit.getSelectedItemPosition()==0) {
                result1 = v1 * Math.cos(Math.toRadians(v2));
                result2 = v1 * Math.sin(Math.toRadians(v2));
                imp1.setText(ValueFormatter.formatNumber(result1,numberFormat));
                imp2.setText(ValueFormatter.formatNumber(result2,numberFormat));
            }
        }
        imp1.setTextColor(unitChangeColor);
        imp2.setTextColor(unitChangeColor);
    }
    /**
     * Converts every displayed result when a result spinner changes; intUnit is that spinner's old
     * position, taken from resultUnitPos or resultTypePos. Each result is passed on only when its
     * result text, settings and line data are non-empty, with res codes 1 to 4 for the zones and 5
     * for the earth-fault factor.
     */
    private void convertAllResults(Spinner spinner)
    {int intUnit;
        if(spinner==resultUnit)
            intUnit=resultUnitPos;
        else
            intUnit=resultTypePos;
        int plPImpRchk = plPImpR.getText().length();
        int aslPImpRchk = aslPImpR.getText().length();
        int allPImpRchk = allPImpR.getText().length();
        int plPImpXchk = plPImpX.getText().length();
        int aslPImpXchk = aslPosImpReactance.getText().length();
        int allPImpXchk = allPosImpReactance.getText().length();
        int plZImpRchk = plZeroImpResistance.getText().length();
        int plZImpXchk = plZeroImpReactance.getText().length();
        int z1Result = result_z1_2.getText().length();
        int z2Result = result_z2_2.getText().length();
        int z3Result = result_z3_2.getText().length();
        int z4Result = result_z4_2.getText().length();
        // "Need Data" holds no factor to convert.
        int gfResult = result_gf.getText().toString().equals("Need Data") ? 0 : result_gf.getText().length();
        int z1Setting = set_z1_2.getText().length();
        int z2Setting = set_z2_2.getText().length();
        int z2Asl = set_z2_3.getText().length();
        int z3Setting = set_z3_2.getText().length();
        int z3All = set_z3_4.getText().length();
        int z4Setting = set_z4_2.getText().length();
        int ctPri = dist_CTpri.getText().length();
        int ctSec = dist_CTsec.getText().length();
        int vtPri = dist_VTpri.getText().length();
        int vtSec = dist_VTsec.getText().length();
        // No conversion runs without all four CT/VT fields, from which CTVTratio was taken.
        if(ctPri>0 && ctSec>0 && vtPri>0 && vtSec>0) {
            if (plPImpRchk > 0 && plPImpXchk > 0 && z1Result > 0 && z1Setting > 0) {
                showConvertedResult(zone1R, zone1X, result_z1_2, intUnit,1,spinner);
            }
            if (plPImpRchk > 0 && plPImpXchk > 0 && aslPImpRchk > 0 && aslPImpXchk > 0 &&
                    z2Result > 0 && z2Setting > 0 && z2Asl > 0) {
                showConvertedResult(zone2R, zone2X, result_z2_2, intUnit,2,spinner);
            }
            if (plPImpRchk > 0 && plPImpXchk > 0 && allPImpRchk > 0 && allPImpXchk > 0 &&
                    z3Result > 0 && z3Setting > 0 && z3All > 0) {
                showConvertedResult(zone3R, zone3X, result_z3_2, intUnit,3,spinner);
            }
            if (plPImpRchk > 0 && plPImpXchk > 0 && z4Result > 0 && z4Setting > 0) {
                showConvertedResult(zone4R, zone4X, result_z4_2, intUnit,4,spinner);
            }
            // The factor is converted when both PL zero-sequence fields hold values, a factor is
            // displayed and at least one zone with its line data is shown.
            if(plZImpRchk>0 && plZImpXchk>0 && gfResult>0 && plPImpRchk>0 && plPImpXchk>0
                    && ((z1Result>0 && z1Setting>0)
                    || (z2Result>0 && z2Setting>0 && z2Asl>0 && aslPImpRchk>0 && aslPImpXchk>0)
                    || (z3Result>0 && z3Setting>0 && z3All>0 && allPImpRchk>0 && allPImpXchk>0)
                    || (z4Result>0 && z4Setting>0))){
                showConvertedResult(gfR, gfX, result_gf, intUnit,5,spinner);
            }
        }
    }
    /**
     * Converts one stored result to the form the changed spinner now selects, writes it back into
     * the zone or factor fields chosen by res and redraws the text. intUnit is the old position of
     * the changed spinner; when the position did not change, nothing happens.
     */
    private void showConvertedResult(double resVal1,double resVal2, TextView result,int intUnit,int res,Spinner spin) {
        double v1, v2, result1, result2;
        v1 = resVal1;
        v2 = resVal2;
        // The earth-fault factor is a ratio of impedances, so a change of result type only
        // recolours it; CT/VT scaling would cancel out.
        if (spin==resultType && res==5){
            result.setTextColor(greenColor);
        }
        else if (intUnit == 0) {
            // Rectangular to polar: magnitude and atan angle in degrees, shown with the angle
            // sign. Example: 0.8 + j3.2 becomes 3.298 at 75.96 degrees.
            if (spin==resultUnit && spin.getSelectedItemPosition() == 1) {
                result1 = Math.sqrt((v1 * v1) + (v2 * v2));
                result2 = Math.toDegrees(Math.atan(v2 / v1));
                if (res == 1) {
                    zone1R = result1;
                    zone1X = result2;
                } else if (res == 2) {
                    zone2R = result1;
                    zone2X = result2;
                } else if (res == 3) {
                    zone3R = result1;
                    zone3X = result2;
                } else if (res == 4) {
                    zone4R = result1;
                    zone4X = result2;
                } else if (res == 5) {
                    gfR = result1;
                    gfX = result2;
                }
                result.setText(ValueFormatter.formatNumber(result1,numberFormat) + " \u2220 " + ValueFormatter.formatNumber(result2,numberFormat));
                result.setTextColor(unitChangeColor);
            } else if (spin==resultType && spin.getSelectedItemPosition() == 1) {
                if (resultUnit.getSelectedItemPosition() == 0) {
                    v1 = v1 * CTVTratio;
                    v2 = v2 * CTVTratio;
                    if (v2 < 0) {
                        result.setText(ValueFormatter.formatNumber(v1, numberFormat) + " - j " + ValueFormatter.formatNumber(-v2,numberFormat));
                    } else {
                        result.setText(ValueFormatter.formatNumber(v1, numberFormat) + " + j " + ValueFormatter.formatNumber(v2,numberFormat));
                    }
                    result.setTextColor(unitChangeColor);
                } else {
                    v1 = v1 * CTVTratio;
                    result.setText(ValueFormatter.formatNumber(v1, numberFormat) + " \u2220 " + ValueFormatter.formatNumber(v2, numberFormat));
                    result.setTextColor(unitChangeColor);
                }
                // The scaled values replace the stored ones, so switching back divides them by the
                // same ratio.
                if (res == 1) {
                    zone1R = v1;
                    zone1X = v2;
                } else if (res == 2) {
                    zone2R = v1;
                    zone2X = v2;
                } else if (res == 3) {
                    zone3R = v1;
                    zone3X = v2;
                } else if (res == 4) {
                    zone4R = v1;
                    zone4X = v2;
                } else if (res == 5) {
                    gfR = v1;
                    gfX = v2;
                }
            }
        }
        else if(intUnit==1){
            // Polar to rectangular: magnitude times cosine and sine of the angle; 3.298 at 75.96
            // degrees gives 0.8 + j3.2 again.
            if(spin==resultUnit && spin.getSelectedItemPosition() == 0) {
                result1 = v1 * Math.cos(Math.toRadians(v2));
                result2 = v1 * Math.sin(Math.toRadians(v2));
                if (res==1){
                    zone1R=result1;
                    zone1X=result2;}
                else if (res==2){
                    zone2R=result1;
                    zone2X=result2;}
                else if (res==3) {
                    zone3R=result1;
                    zone3X=result2;}
                else if (res==4) {
                    zone4R=result1;
                    zone4X=result2;}
                else if (res==5) {
                    gfR=result1;
                    gfX=result2;}
                if(result2<0){
                    result.setText(ValueFormatter.formatNumber(result1,numberFormat) + " - j " + ValueFormatter.formatNumber(-result2,numberFormat));
                }
                else{
                    result.setText(ValueFormatter.formatNumber(result1,numberFormat) + " + j " + ValueFormatter.formatNumber(result2,numberFormat));
                }

                result.setTextColor(unitChangeColor);
            }
            else if(spin==resultType && spin.getSelectedItemPosition() == 0) {
                if (resultUnit.getSelectedItemPosition() == 0) {
                    v1 = v1 / CTVTratio;
                    v2 = v2 / CTVTratio;
                    if (v2 < 0) {
                        result.setText(ValueFormatter.formatNumber(v1, numberFormat) + " - j " + ValueFormatter.formatNumber(-v2,numberFormat));
                    } else {
                        result.setText(ValueFormatter.formatNumber(v1, numberFormat) + " + j " + ValueFormatter.formatNumber(v2,numberFormat));
                    }
                    result.setTextColor(unitChangeColor);
                } else {
                    v1 = v1 / CTVTratio;
                    result.setText(ValueFormatter.formatNumber(v1, numberFormat) + " \u2220 " + ValueFormatter.formatNumber(v2,numberFormat));
                    result.setTextColor(unitChangeColor);
                }
                if (res == 1) {
                    zone1R = v1;
                    zone1X = v2;
                } else if (res == 2) {
                    zone2R = v1;
                    zone2X = v2;
                } else if (res == 3) {
                    zone3R = v1;
                    zone3X = v2;
                } else if (res == 4) {
                    zone4R = v1;
                    zone4X = v2;
                } else if (res == 5) {
                    gfR = v1;
                    gfX = v2;
                }
            }}
    }
    /**
     * Position 1 is polar, so the separator becomes the angle sign and the hints Z and θ; any
     * other position gives the rectangular +j with R and X. Entered values are not touched here.
     */
    private void updateImpedanceHints(Spinner unit,TextView separator, EditText rEdit,EditText xEdit){
        if(unit.getSelectedItemPosition()==1){
            separator.setText("\u2220");
            rEdit.setHint("Z");
            xEdit.setHint("\u03B8");
        }
        else{
            separator.setText("+j");
            rEdit.setHint("R");
            xEdit.setHint("X");
        }
    }
    /**
     * Rescales one line's positive-sequence pair and length when its length unit changes, then
     * relabels the impedance captions. prevPos is the unit before the change; values are rewritten
     * only when R, X and length are all filled and read as numbers.
     */
    private void updateLengthUnits(Spinner unit,TextView label1,TextView label2,EditText rEdit,EditText xEdit,Spinner imped,
                                   int prevPos,EditText lineLength){
        if(rEdit.getText().length()>0 && xEdit.getText().length()>0 && lineLength.getText().length()>0 && ValueFormatter.readsAsNumbers(rEdit,xEdit,lineLength)) {
            double pR = Double.parseDouble(rEdit.getText().toString());
            double pX = Double.parseDouble(xEdit.getText().toString());
            double pl = Double.parseDouble(lineLength.getText().toString());
            // The length is taken to metres when the old unit was position 0 (per km), before
            // formatScaledDown expresses it for the new unit.
            if (prevPos==0) {
                pl = pl * 1000;
            }
            rEdit.setText(ValueFormatter.formatScaledUp(pR,unit.getSelectedItemPosition(),numberFormat));
            lineLength.setText(ValueFormatter.formatScaledDown(pl,unit.getSelectedItemPosition(),numberFormat));
            // X is scaled only in rectangular form; in polar form it is an angle and is coloured
            // black instead.
            if (imped.getSelectedItemPosition()==0) {
                xEdit.setText(ValueFormatter.formatScaledUp(pX,unit.getSelectedItemPosition(),numberFormat));
                xEdit.setTextColor(unitChangeColor);
            }
            else{
                xEdit.setTextColor(blackColor);
            }
            rEdit.setTextColor(unitChangeColor);
            lineLength.setTextColor(unitChangeColor);
        }
        // Labels follow the new unit even when no value was rewritten.
        if(unit.getSelectedItemPosition()==1){
            label1.setText("Positive Sequence Impedance per metre");
            label2.setText("Zero Sequence Impedance per metre");
        }else{
            label1.setText("Positive Sequence Impedance per km");
            label2.setText("Zero Sequence Impedance per km");
        }
    }
    /**
     * Icons become a square one thirteenth of the screen width and the label text one twentieth of
     * it, in pixels; for 1080 px that is 83 px and 54 px.
     */
    private void sizeFabIcon(View img,int sW,TextView text){
        img.setLayoutParams(new LinearLayout.LayoutParams(sW/13,sW/13));
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX,sW/20);
    }


    /**
     * Back goes through the same interstitial path as the home button.
     */
    @Override
    public void onBackPressed(){
        goToMainScreen();
    }
    /**
     * With a loaded ad, the main screen opens only when the ad closes; without one it opens at
     * once. FLAG_ACTIVITY_CLEAR_TOP brings back an existing main screen and closes the activities
     * above it, and this one is finished as well.
     */
    private void goToMainScreen(){
        if(interstitialAd.isLoaded()){
            interstitialAd.show();
        }
        else{
            Intent i=new Intent(this,MainActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
            finish();
        }
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Intent i=new Intent(distance.this,MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);
                finish();
            }
        });
    }
    @Override
    protected void onDestroy() {
        // The banner is destroyed before the activity goes away, so its loading and display stop
        // with the screen.
        if (mAdView != null) {
            mAdView.destroy();
        }
        super.onDestroy();
    }
}

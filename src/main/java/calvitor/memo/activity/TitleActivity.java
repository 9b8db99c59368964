/*
 * Shows a horizontal gallery of memo categories above a list of the memo titles in the selected
 * category. It lets the user add or delete categories, open, edit, move or delete titles, and
 * cycle the sort order and row layout. init builds the views and wires every listener; onResume
 * then fills the gallery through resetCatList, and a change of gallery selection rebuilds the
 * title list through resetTitleList. Position 0 of the category adapter pCat is a synthetic "all"
 * entry, and position 0 of the title data cTD is a synthetic "add new title" row, so several
 * handlers skip or special-case position 0. Layout type, sort type and the current category id are
 * read from and saved to COption, and banner and interstitial ads are loaded alongside the screen.
 */
package calvitor.memo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import calvitor.memo.CAvoidError;
import calvitor.memo.CCat;
import calvitor.memo.CIconData;
import calvitor.memo.CMultiResolution;
import calvitor.memo.COption;
import calvitor.memo.CTitleData;
import calvitor.memo.DCat;
import calvitor.memo.DTitles;
import calvitor.memo.PCat;
import calvitor.memo.PDialogList;
import calvitor.memo.PDialogList.CDialogData;
import calvitor.memo.PListTitle;
import calvitor.memo.R;
import calvitor.memo.model.Settings;
import calvitor.memo.util.LLog;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;

public class TitleActivity extends CuteMemoActivity {

    /**
     * Request code used both when NewTitleActivity is opened to write a new title and when a
     * stored title is opened in MemoActivity.
     */
    public static final int REQCODE_NEWTITLE = 1;
    /**
     * Request code used when NewTitleActivity is opened from a title's long-press menu to edit an
     * existing title.
     */
    public static final int REQCODE_EDITTITLE = 2;

    /*Class for load data and using shared preference*/
    private Gallery galCat; // The Gallery for catagory list
    private CCat CCats; // The Class to load/create/delete the category
    private PCat pCat; // The Class Adapter to display category
    private ImageButton ibtnCatAdd; // The Button to add a new category
    private CTitleData cTD; // The Class to Save/Read/Delete memo
    private ListView listTitle; // The ListView for title list
    private Button addNewMemoButton; // The Button to write a new memo
    private Button sortingButton; // The Button to sorting
    private Button changeLayoutButton; // The Button to change layout
    private Button settginsButton; // The Button to show settings dialog
    /**
     * The initial value only holds until the end of init, which overwrites it from COption;
     * onPause writes it back, so the choice survives restarts.
     */
    private int layoutType = PListTitle.LAYOUT_TYPE_NORMAL; // The layout type
    /**
     * Like layoutType, this is replaced from COption in init and saved in onPause; changeSorting
     * advances it with CTitleData.getNextSorting.
     */
    private int soltingType = CTitleData.SOLTTYPE_DATE; //The sorting type
    private PListTitle pListTitle; // The Class Adapter to display title of memo
    private CMultiResolution cMR; // The Class to change layout to fit multi  resolution
    private ImageButton ibtnHelp; // The button to show help screen
    /**
     * Holds whichever list dialog was built most recently, either the title long-press menu or the
     * change-category dialog. Their item handlers dismiss it through this field, so it must be
     * assigned before the dialog can receive a click.
     */
    private AlertDialog builder = null; // the power menu dialog when long push one title

    /**
     * The four ids are consecutive from Menu.FIRST, and onCreateOptionsMenu also uses each id as
     * the item's order, so the menu shows the items in this sequence.
     */
    private static final int MENU_ID_ADDNEWTITLE = Menu.FIRST; // Menu id for write new title
    private static final int MENU_ID_SORTING = Menu.FIRST + 1; // Menu id for sorting
    private static final int MENU_ID_LAYOUT = Menu.FIRST + 2; // Menu id for change layout
    private static final int MENU_ID_SETTING = Menu.FIRST + 3; // Menu id for show settings dialog

    /**
     * Filled from the layout in loadAdmobBanner; it is made visible only after an ad has loaded.
     */
    private AdView banner;
    /**
     * Recreated on every init call by loadAdmobInterstitial and shown at most once by
     * displayAdmobInterstitial.
     */
    private InterstitialAd interstitial;
    private static final String TAG = TitleActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is started before init, so a failure while the screen is built is
        // already covered.
        Crashlytics.start(this);
        // Android requires window features to be requested before content is set, and
        // setContentView happens inside init, so this call must stay ahead of init.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        init();
    }

    /**
     * Method that called when activity start
     * check that help screen need show or not
     */
    @Override
    protected void onStart() {
        // Without SD card storage the screen cannot load categories or titles, so it shows a
        // message and closes instead of continuing.
        if (CAvoidError.checkSDCard(this)) {
            /* Show help screen and not ask security question if first use*/
            SharedPreferences pref = getSharedPreferences("help",
                    MODE_PRIVATE);
            /* Security screen disabled */
            if (pref.getBoolean("help", false) == false) {
                // Every launch of another activity from this class clears this security flag, here
                // before HelpActivity starts.
                COption.setIsSecurity(this, false);
                Intent intent = new Intent(this, HelpActivity.class);
                startActivity(intent);
            } else {
                // Options are loaded from storage first, so showSecurityScreen works with the
                // saved settings rather than defaults.
                COption cO = new COption();
                cO.loadOptionFromFile(this);
                cO.showSecurityScreen(this);
            }
        } else {
            CAvoidError.dispNotFoundSDCard(this);
            finish();
        }
        Log.i("memo", "onStart");
        // super.onStart runs last, after the help or security decision and a possible finish.
        super.onStart();
    }

    @Override
    protected void onPause() {
        // The stored options are loaded first, so that values this screen does not own, such as
        // the current category saved by the gallery listener, are kept; only layout and sort type
        // are overwritten before saving.
        COption cO = new COption();
        cO.loadOptionFromFile(this);
        cO.layoutType = layoutType;
        cO.soltingType = soltingType;
        cO.saveOptionToFile(this);
        super.onPause();
    }

    protected void onResume() {
        super.onResume();
        if (CAvoidError.checkSDCard(this)) {
            // Rebuilds the categories from storage on every resume, so changes made in other
            // activities appear. The title list follows when the gallery selection listener runs
            // resetTitleList.
            resetCatList();
            // Replays the list's layout animation over the rows as they are reloaded.
            listTitle.startLayoutAnimation();
        } else {
            CAvoidError.dispNotFoundSDCard(this);
            finish();
        }
        Log.i("memo", "resume");
    }

    /**
     * Is called when screen rotated
     *
     * @param newConfig
     */
    public void onConfigurationChanged(Configuration newConfig) {
        // init recreates cMR for the new screen size and inflates the layout again. onResume is
        // then called by hand, because the freshly inflated gallery and list have no adapters yet.
        Log.i("memo", "rotation");
        init();
        onResume();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Is called when menu key pushed Display the Add new title Sorting
     * option Layout change option Settings option
     */
    public boolean onCreateOptionsMenu(Menu menu) {

        // The third argument is the display order, and it reuses the item id, so the items keep
        // the order of the MENU_ID constants.
        menu.add(0, MENU_ID_ADDNEWTITLE, MENU_ID_ADDNEWTITLE,
                R.string.add_new_title).setIcon(R.drawable.menu_add);
        menu.add(0, MENU_ID_SORTING, MENU_ID_SORTING, R.string.menu_button_sorting)
                .setIcon(R.drawable.menu_sorting);
        menu.add(0, MENU_ID_LAYOUT, MENU_ID_LAYOUT,
                R.string.menu_button_change_layout)
                .setIcon(R.drawable.menu_info);
        menu.add(0, MENU_ID_SETTING, MENU_ID_SETTING,
                R.string.menu_button_setting)
                .setIcon(R.drawable.menu_setting);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * @see {@link Activity#onOptionsItemSelected(MenuItem)}
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each known id routes to the same private method the on-screen button uses. The super
        // result is returned in every case, including unknown ids.
        switch (item.getItemId()) {
            case MENU_ID_ADDNEWTITLE:
                addNewTitle();
                break;
            case MENU_ID_SORTING:
                changeSorting();
                break;
            case MENU_ID_LAYOUT:
                changeLayout();
                break;
            case MENU_ID_SETTING:
                openSetting();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Create the dialog that can change category of the title
     *
     * @param position
     */
    public void showChangeCatDialog(int position) {
        // pCat always holds the synthetic "all" entry at position 0, so a count below 2 means no
        // user category exists to move the title into.
        if (this.pCat.getCount() < 2) {
            // If there is no category.
            Toast.makeText(this, getResources().getString(R.string.msg_changecat_thereisnocat),
                    Toast.LENGTH_SHORT).show();
        } else {
            // Copied into a final local so the anonymous click listener below can read the title
            // position.
            final int posTitle = position;
            int iconSize = cMR.getPopupIconSize();
            int fontSize = cMR.getPopupFontSize();
            int menuSize = cMR.getPopupMenuSize();

            //Dialog GUI's initilize
            final ListView listview = new ListView(this);
            LinearLayout linearLayoutView = new LinearLayout(this);
            ArrayList<CDialogData> aCDD = new ArrayList<CDialogData>();
            // The first row stands in for pCat position 0, so dialog row i matches pCat position
            // i. For example, with a gallery of All, Work and Home, the rows read none, Work,
            // Home, and picking row 2 moves the title to pCat.getId(2).
            aCDD.add(new CDialogData(this, R.drawable.dialog_changecat,
                    R.string.popup_changecat_none, menuSize));
            //Load the category list
            for (int i = 1; i < pCat.getCount(); i++) {
                aCDD.add(new CDialogData(this, R.drawable.dialog_changecat,
                        pCat.getName(i), menuSize));
            }
            PDialogList pDL = new PDialogList(this, aCDD, fontSize);
            listview.setAdapter(pDL);
            listview.setBackgroundColor(Color.WHITE);
            // A zero cache colour hint keeps the list from drawing its default dark fill over the
            // white background while scrolling.
            listview.setCacheColorHint(0);
            listview.setOnItemClickListener(new OnItemClickListener() {
                public void onItemClick(
                        AdapterView<?> arg0, View arg1,
                        int position, long arg3) {
                    // Set the cat
                    int titleId = (int) pListTitle.getItemId(posTitle);
                    int catId = pCat.getId(position);
                    // Choosing the first row passes pCat.getId(0), the id 0 that resetCatList
                    // gives the "all" entry.
                    CTitleData.changeCat(titleId, catId);
                    // Reloads from storage, so a moved title drops out of view when it no longer
                    // belongs to the selected category.
                    resetTitleList();
                    // builder is this dialog here, because it is assigned and shown below before
                    // any row can be tapped.
                    builder.dismiss();
                }
            });
            linearLayoutView.setOrientation(LinearLayout.VERTICAL);
            linearLayoutView.addView(listview);
            //Set the icon
            Drawable d = getResources().getDrawable(
                    R.drawable.dialog_change);
            // The drawable is rendered into a square bitmap of the resolution-dependent icon size,
            // so the dialog icon scales with the screen. The same pattern is used for each dialog
            // icon in this class.
            Bitmap b = Bitmap.createBitmap(iconSize, iconSize,
                    Config.ARGB_8888);
            Canvas c = new Canvas(b);
            d.setBounds(0, 0, iconSize, iconSize);
            d.draw(c);
            builder = new AlertDialog.Builder(this)
                    .setTitle(R.string.popup_changecat_title)
                    .setView(linearLayoutView)
                    .setIcon(new BitmapDrawable(b))
                    .setInverseBackgroundForced(true).create();
            builder.show();
        }
    }

    /**
     * Reset and reload the title list
     */
    public void resetTitleList() {
        // A fresh CTitleData is built on each call, so nothing from the previous category or sort
        // remains.
        cTD = new CTitleData();
        //Add new title Button
        cTD.addNewTitle(new DTitles(getResources().getString(R.string.add_new_title),
                CIconData.ICON_ADD_TITLE, 4, -1));
        //Load Titles
        cTD.getTitlesFromSD(pCat.getId(galCat.getSelectedItemPosition()));
        cTD.setSorting(soltingType);
        //Set the list
        this.pListTitle = new PListTitle(this,
                cMR.getPTitleClassResource(), cMR,
                cTD.getArray(), layoutType);
        listTitle.setAdapter(pListTitle);
    }

    /**
     * Reset and reload the GUI of Category list
     */
    public void resetCatList() {
        LLog.e(TAG, "resetCatList");
        // Options are loaded only to read nowCatNum, so the previously selected category can be
        // selected again after the rebuild.
        COption cO = new COption();
        cO.loadOptionFromFile(this);
        this.CCats = new CCat();
        // The "all" entry with id 0 is added before the stored categories load, so it always sits
        // at position 0. The delete guard, the change-category dialog and the title loading all
        // depend on that position.
        this.CCats.addCat(new DCat(
                getResources().getString(R.string.msg_cat_all), 0));
        this.CCats.load();
        this.pCat = new PCat(this, R.layout.p_cat,
                CCats.getArray(), cMR);
        galCat.setAdapter(pCat);
        // getpos turns the stored category id back into a gallery position, because ids and
        // positions differ once categories have been deleted.
        galCat.setSelection(pCat.getpos(cO.nowCatNum));
    }

    /**
     * Initialize the Activity
     */
    private void init() {
        // cMR must be computed before anything else, since adapters and dialog sizes all read from
        // it.
        cMR = new CMultiResolution();
        cMR.calculateScreenSize(this);
        //set the screen
        setContentView(R.layout.title);
        // The interstitial starts loading as the screen is built, giving it time to be ready when
        // displayAdmobInterstitial first wants it.
        loadAdmobInterstitial();
        this.ibtnHelp = (ImageButton) this.findViewById(R.id.help_button);
        this.galCat = (Gallery) this.findViewById(R.id.galCat);
        this.ibtnCatAdd = (ImageButton) this
                .findViewById(R.id.add_category_button);
        this.listTitle = (ListView) this.findViewById(R.id.listTitle);
        this.addNewMemoButton = (Button) this
                .findViewById(R.id.add_new_memo_button);
        this.sortingButton = (Button) this.findViewById(R.id.sorting_button);
        this.changeLayoutButton = (Button) this
                .findViewById(R.id.change_layout_button);
        this.settginsButton = (Button) this.findViewById(R.id.settings_button);

        //Set event that push the help button
        ibtnHelp.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                COption.setIsSecurity(TitleActivity.this, false);
                Intent intent = new Intent(TitleActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });

        //Set event that select a Category
        galCat
                .setOnItemSelectedListener(new OnItemSelectedListener() {
                    public void onItemSelected(
                            AdapterView<?> arg0, View arg1,
                            int arg2, long arg3) {
                        // The title list is rebuilt before the selection is saved. Both read
                        // galCat.getSelectedItemPosition() rather than the position argument.
                        resetTitleList();
                        //SharedPreference
                        COption cO = new COption();
                        cO.loadOptionFromFile(TitleActivity.this);
                        // The category id is stored, not the gallery position, so resetCatList can
                        // map it back with getpos even after other categories are removed.
                        cO.nowCatNum = pCat
                                .getId(galCat
                                        .getSelectedItemPosition());
                        cO.saveOptionToFile(TitleActivity.this);
                    }

                    public void onNothingSelected(AdapterView<?> arg0) {

                    }
                });

        //Set event that Long push a Category
        galCat
                .setOnItemLongClickListener(new OnItemLongClickListener() {
                    public boolean onItemLongClick(
                            AdapterView<?> arg0, View arg1,
                            int pos, long arg3) {
                        // Position 0 is the "all" entry, which cannot be deleted, so long-pressing
                        // it does nothing.
                        if (pos >= 1) {
                            //Pocess not to delete whole category
                            LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                            final View layout = li.inflate(
                                    R.layout.alertdialog, null);
                            final TextView labQuestion = (TextView) layout
                                    .findViewById(R.id.labAlertQuestion);
                            final EditText txtCat = (EditText) layout
                                    .findViewById(R.id.txtAlert);
                            final Button btnOk = (Button) layout
                                    .findViewById(R.id.btnAlertOk);
                            final Button btnCancel = (Button) layout
                                    .findViewById(R.id.btnAlertCancel);
                            // Captured as finals for use inside the button listeners below.
                            final int iconSize = cMR.getPopupIconSize();
                            final int fontSize = cMR.getPopupFontSize();
                            // The category id is captured when the dialog opens, so the OK handler
                            // deletes that category even if the gallery changes before it is
                            // pressed.
                            final int catId = pCat.getId(pos);
                            // The delete dialog reuses the add-category layout, so its text field
                            // is hidden.
                            txtCat.setVisibility(View.GONE);
                            btnOk.setText(R.string.popup_delcat_ok);
                            // Text sizes are given in raw pixels, because cMR supplies sizes
                            // already computed for this screen.
                            btnOk
                                    .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            fontSize);
                            btnCancel
                                    .setText(R.string.popup_delcat_cancel);
                            btnCancel
                                    .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            fontSize);
                            labQuestion
                                    .setText(R.string.popup_delcat_msg);
                            labQuestion
                                    .setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                            fontSize);
                            //Set the icon
                            Drawable d = getResources().getDrawable(
                                    R.drawable.dialog_delete);
                            Bitmap b = Bitmap.createBitmap(iconSize,
                                    iconSize, Config.ARGB_8888);
                            Canvas c = new Canvas(b);
                            d.setBounds(0, 0, iconSize, iconSize);
                            d.draw(c);
                            final AlertDialog aDialog = new AlertDialog.Builder(
                                    TitleActivity.this).setTitle(
                                    pCat.getName(pos)).setIcon(
                                    new BitmapDrawable(b)).setView(layout)
                                    .create();

                            btnOk
                                    .setOnClickListener(new OnClickListener() {

                                        public void onClick(View v) {
                                            //Delete the category
                                            CCats.delete(catId);
                                            resetCatList();
                                            aDialog.dismiss();
                                        }
                                    });
                            btnCancel.setOnClickListener(new OnClickListener() {
                                public void onClick(View v) {
                                    aDialog.dismiss();
                                }
                            });
                            aDialog.show();
                        }
                        // false is returned even when the dialog was shown, so the long press is
                        // reported as not consumed.
                        return false;
                    }
                });

        //Set event that push the add button of Category
        ibtnCatAdd.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                //Display the dialog
                LayoutInflater li = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                final View layout = li.inflate(R.layout.alertdialog, null);
                final TextView labQuestion = (TextView) layout
                        .findViewById(R.id.labAlertQuestion);
                final EditText txtCat = (EditText) layout
                        .findViewById(R.id.txtAlert);
                final Button btnOk = (Button) layout
                        .findViewById(R.id.btnAlertOk);
                final Button btnCancel = (Button) layout
                        .findViewById(R.id.btnAlertCancel);
                int iconSize = cMR.getPopupIconSize();
                int fontSize = cMR.getPopupFontSize();

                //Initialize GUI
                btnOk.setText(R.string.popup_cat_add);
                btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                btnCancel.setText(R.string.popup_cat_cancel);
                btnCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                labQuestion.setText(R.string.popup_cat_msg);
                labQuestion
                        .setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
                //set the icon
                Drawable d = getResources()
                        .getDrawable(R.drawable.dialog_new_cat);
                Bitmap b = Bitmap.createBitmap(iconSize, iconSize,
                        Config.ARGB_8888);
                Canvas c = new Canvas(b);
                d.setBounds(0, 0, iconSize, iconSize);
                d.draw(c);
                final AlertDialog aDialog = new AlertDialog.Builder(
                        TitleActivity.this).setTitle(R.string.popup_cat_title)
                        .setIcon(new BitmapDrawable(b)).setView(layout)
                        .create();
                //Set event that push the add button
                btnOk.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        //Automatically the name is set when edittext is empty
                        String sName;
                        // An empty field falls back to the default name string instead of saving
                        // an empty category name.
                        if (txtCat.getText().length() > 0) {
                            sName = txtCat.getText().toString();
                        } else {
                            sName = getResources().getString(
                                    R.string.new_cat_name);
                        }
                        //Cut the name when the name is lounger than normal
                        if (sName.length() > 20) {
                            sName = sName.substring(0, 20);
                        }
                        //Save the category
                        CCats.save(TitleActivity.this, sName, 0);
                        resetCatList();
                        aDialog.dismiss();
                    }
                });
                btnCancel.setOnClickListener(new OnClickListener() {
                    public void onClick(View v) {
                        //Cancel the dialog
                        aDialog.dismiss();
                    }
                });
                txtCat.setOnEditorActionListener(new OnEditorActionListener() {
                    public boolean onEditorAction(TextView v,
                                                  int actionId, KeyEvent event) {
                        //Use the default name when the edittext is empty
                        String sName;
                        // The keyboard action saves directly, with the same default-name rule and
                        // 20-character cap as the OK button.
                        if (txtCat.getText().length() > 0) {
                            // Reads the same text field as the OK button, so both paths save the
                            // same name for the same input.
                            sName = txtCat.getText().toString();
                        } else {
                            sName = getResources().getString(
                                    R.string.new_cat_name);
                        }
                        if (sName.length() > 20) {
                            sName = sName.substring(0, 20);
                        }
                        //Save the category
                        CCats.save(TitleActivity.this, sName, 0);
                        resetCatList();
                        aDialog.dismiss();
                        // Returning false leaves the editor action unconsumed, even though the
                        // dialog has already been saved and dismissed.
                        return false;
                    }
                });
                // The keyboard is forced open with the dialog, so the user can type a name
                // straight away.
                aDialog
                        .getWindow()
                        .setSoftInputMode(
                                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                aDialog.show();
            }
        });

        //Set event that push a title
        listTitle.setOnItemClickListener(new OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Position 0 is the synthetic add row from resetTitleList, so it opens the
                // new-title screen instead of a memo.
                if (position == 0) {
                    addNewTitle();
                } else {
                    COption.setIsSecurity(TitleActivity.this, false);
                    Intent intent = new Intent(
                            TitleActivity.this, MemoActivity.class);
                    // The memo id is read from cTD at the same position, which holds because the
                    // adapter was built from cTD.getArray() in that order; it is sent as a String
                    // extra.
                    intent.putExtra("id", String.valueOf(cTD.getArray()
                            .get(position).id));
                    startActivityForResult(intent, REQCODE_NEWTITLE);
                }
              // Every tap, including the add row, counts toward the interstitial click counter.
              displayAdmobInterstitial();
            }
        });

        //Set event that long push a title
        listTitle
                .setOnItemLongClickListener(new OnItemLongClickListener() {
                    public boolean onItemLongClick(
                            AdapterView<?> arg0, View arg1,
                            int position, long arg3) {
                        // The add row at position 0 has no menu, since it stands for no stored
                        // title.
                        if (position != 0) {
                            // Copied into a final local so the menu's click listener and the
                            // dialogs it opens act on the pressed title.
                            final int posTitle = position;
                            // Not display menu to the new title Button

                            //Dialog GUI's initilize
                            int iconSize = cMR.getPopupIconSize();
                            int fontSize = cMR.getPopupFontSize();
                            int menuSize = cMR.getPopupMenuSize();

                            //Resource of the dialog
                            final ListView listview = new ListView(
                                    TitleActivity.this);
                            LinearLayout linearLayoutView = new LinearLayout(
                                    TitleActivity.this);

                            //Set the listview which is the menulist of the dialog
                            ArrayList<CDialogData> aCDD = new ArrayList<CDialogData>();
                            aCDD.add(new CDialogData(TitleActivity.this,
                                    R.drawable.dialog_edit,
                                    R.string.title_popup_menu_edit,
                                    menuSize));
                            aCDD.add(new CDialogData(TitleActivity.this,
                                    R.drawable.dialog_change,
                                    R.string.title_popup_menu_changecat,
                                    menuSize));
                            aCDD.add(new CDialogData(TitleActivity.this,
                                    R.drawable.dialog_delete,
                                    R.string.title_popup_menu_delete,
                                    menuSize));
                            PDialogList pDL = new PDialogList(
                                    TitleActivity.this, aCDD, fontSize);
                            listview.setAdapter(pDL);
                            listview.setBackgroundColor(Color.WHITE);
                            listview.setCacheColorHint(0);
                            listview
                                    .setOnItemClickListener(new OnItemClickListener() {
                                        public void onItemClick(
                                                AdapterView<?> arg0,
                                                View arg1, int pos,
                                                long arg3) {
                                            // Dismiss the dialog because the dialog has executed
                                            builder.dismiss();
                                            Intent intent;
                                            // pos follows the order in which the three entries
                                            // were added to aCDD: 0 edit, 1 change category, 2
                                            // delete.
                                            switch (pos) {
                                                case 0:
                                                    // New Title Mode
                                                    COption
                                                            .setIsSecurity(
                                                                    TitleActivity.this,
                                                                    false);
                                                    intent = new Intent(
                                                            TitleActivity.this,
                                                            NewTitleActivity.class);
                                                    // The edit path passes the title's stored id, where
                                                    // addNewTitle passes "-1".
                                                    intent
                                                            .putExtra(
                                                                    "id",
                                                                    String
                                                                            .valueOf(cTD
                                                                                    .getArray()
                                                                                    .get(
                                                                                            posTitle).id));
                                                    // The currently selected category id is sent as a
                                                    // String, built by concatenating it with an empty
                                                    // string.
                                                    intent.putExtra(
                                                            "catId",
                                                            ""
                                                                    + pCat
                                                                    .getId(galCat
                                                                            .getSelectedItemPosition()));
                                                    startActivityForResult(
                                                            intent,
                                                            REQCODE_EDITTITLE);
                                                    break;

                                                case 1:
                                                    showChangeCatDialog(posTitle);
                                                    break;

                                                case 2:
                                                    showDialogDeleteTitle(posTitle);
                                                    break;
                                            }
                                        }
                                    });
                            linearLayoutView.setOrientation(LinearLayout.VERTICAL);
                            linearLayoutView.addView(listview);

                            //set the icon
                            Drawable d = cTD.getArray().get(position)
                                    .getIconDrawable(TitleActivity.this);
                            Bitmap b = Bitmap.createBitmap(iconSize,
                                    iconSize, Config.ARGB_8888);
                            Canvas c = new Canvas(b);
                            d.setBounds(0, 0, iconSize, iconSize);
                            d.draw(c);
                            // Make the alert dialog
                            builder = new AlertDialog.Builder(
                                    TitleActivity.this)
                                    .setTitle(
                                            cTD
                                                    .getArray()
                                                    .get(position)
                                                    .getName())
                                    .setView(linearLayoutView)
                                    .setIcon(new BitmapDrawable(b))
                                    .setInverseBackgroundForced(true)
                                    .create();

                            builder.show();
                        }
                        // Handled for a stored title, so the list does not also click the row.
                        return position != 0;
                    }
                });

        //Set the button that push the add memo button
        addNewMemoButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                addNewTitle();
                displayAdmobInterstitial();
            }
        });

        //Set the button that push the sorting button
        sortingButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                changeSorting();
            }
        });

        //Set the button that push the change layout button
        changeLayoutButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                changeLayout();
            }
        });

        //Set the button that push the settings button
        settginsButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                openSetting();
            }
        });

        COption cO = new COption();
        cO.loadOptionFromFile(TitleActivity.this);
        this.layoutType = cO.layoutType;
        this.soltingType = cO.soltingType;
        Log.i("memo", "onCreate");

        loadAdmobBanner();
    }

    private void addNewTitle() {
        // Clears the security flag, as every launch from this screen does, before opening
        // NewTitleActivity.
        COption.setIsSecurity(TitleActivity.this, false);
        Intent intent = new Intent(TitleActivity.this, NewTitleActivity.class);
        // "-1" is passed where the edit path passes a stored title id.
        intent.putExtra("id", "-1");
        intent
                .putExtra("catId", ""
                        + pCat.getId(galCat.getSelectedItemPosition()));
        startActivityForResult(intent, REQCODE_NEWTITLE);
    }

    private void changeSorting() {
        // The sort type advances to the next one and is kept in the field, so onPause can save it.
        soltingType = CTitleData.getNextSorting(soltingType);
        // The titles already in memory are sorted again without reloading them from storage.
        cTD.setSorting(this.soltingType);
        this.pListTitle = new PListTitle(this,
                cMR.getPTitleClassResource(), cMR,
                cTD.getArray(), this.layoutType);
        listTitle.setAdapter(pListTitle);
        // A toast names the new order, since the list itself gives no other sign that the sort
        // changed.
        showToastSortingType();
    }

    private void changeLayout() {
        // The layout type cycles to the next one, and the same title array is shown through a new
        // adapter without reloading or a message.
        layoutType = PListTitle.getNextLayoutType(layoutType);
        this.pListTitle = new PListTitle(this,
                cMR.getPTitleClassResource(), cMR,
                cTD.getArray(), layoutType);
        listTitle.setAdapter(pListTitle);
    }

    private void openSetting() {
        //Open Settings GUI
        Intent intent = new Intent(this, SettingsActivity.class);
        this.startActivity(intent);
        // Clears the security flag, as other launches here do; here it happens after startActivity
        // is called.
        COption.setIsSecurity(this, false);
    }

    private void showDialogDeleteTitle(int position) {
        final int posTitle = position;
        // The id is captured when the dialog is built, so OK deletes that title's file even if the
        // list is redrawn meanwhile.
        final int idTitle = cTD.getArray().get(position).id;
        AlertDialog aDialog = new AlertDialog.Builder(TitleActivity.this)
                .setTitle(cTD.getArray().get(position).getName()).setMessage(
                        R.string.ask_delete_title).setIcon(
                        R.drawable.icon_delete).setPositiveButton(
                        R.string.button_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        //Delete the title
                        CTitleData.delTitleFile(idTitle);
                        cTD.delTitleInArrayByPos(posTitle);
                        // A new adapter over the shortened array refreshes the list at once.
                        pListTitle = new PListTitle(
                                TitleActivity.this,
                                cMR.getPTitleClassResource(),
                                cMR, cTD.getArray(),
                                layoutType);
                        listTitle.setAdapter(pListTitle);
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.button_no,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.dismiss();
                            }
                        }).create();
        aDialog.show();
    }

    /**
     * Show toast of sorting type
     */
    private void showToastSortingType() {
        String msg;
        // The three sorting types map to their messages, and any other value shows "Error".
        switch (this.soltingType) {
            case CTitleData.SOLTTYPE_DATE:
                msg = getResources().getString(R.string.msg_solt_date);
                break;
            case CTitleData.SOLTTYPE_TITLE:
                msg = getResources().getString(R.string.msg_solt_title);
                break;
            case CTitleData.SOLTTYPE_PRIORITY:
                msg = getResources().getString(R.string.msg_solt_priority);
                break;
            default:
                msg = "Error";
                break;
        }
        // The toast is shown even in the "Error" case, so an unknown sort type is still visible to
        // the user.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    private void loadAdmobInterstitial(){
        LLog.e(TAG, "loadAdmobInterstitial");
        // A new instance is created on every init call, so after a rotation the previously loaded
        // ad is dropped and loading starts again.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_test_interstitial_id));
        // Create ad request.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    private void displayAdmobInterstitial(){
        LLog.e(TAG, "displayAdmobInterstitial");
        // Count clicks; the interstitial is shown once, on the second click
        Settings.i().putClicksCount(Settings.i().getClicksCount() + 1);

        // Worked case: the first click makes the count 1 and nothing shows; the second makes it 2
        // and the ad shows. Later clicks give 3, 4 and so on, which never equal 2, and wasAdShown
        // blocks the check as well.
        if (!Settings.i().wasAdShown() && Settings.i().getClicksCount() == 2){
            // If the ad has not finished loading, a new request is made and the listener shows the
            // ad as soon as it arrives, instead of skipping this chance.
            if (interstitial.isLoaded()) {
                LLog.e(TAG, "show");
                interstitial.show();
            }else{
                LLog.e(TAG, "set listener");
                AdRequest adRequest = new AdRequest.Builder().build();
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        LLog.e(TAG, "onAdLoaded");
                        interstitial.show();
                    }
                });
            }
            // The flag is set as soon as a show is attempted, whether or not an ad is actually
            // displayed, so there is no second attempt.
            Settings.i().putWasAdShown(true);
        }
    }

    private void loadAdmobBanner(){
        LLog.e(TAG, "loadAdmobBanner");
        // The AdView comes from the layout, so this must run after setContentView in init.
        banner = (AdView) findViewById(R.id.ad_view);
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("")
                .build();
        banner.loadAd(adRequest);
        // The banner is made visible only once an ad has loaded, so no empty ad space shows while
        // loading or after a failed load.
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                banner.setVisibility(View.VISIBLE);
            }

        });
    }

}

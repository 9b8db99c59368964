/*
 * Nine-page help walkthrough shown in a ViewPager. onCreate records in the private "help"
 * preferences that help was opened, then gives the pager a CPagerAdapter that inflates the help1
 * layout for each page and sets that page's image. The Back and Next buttons on every page share
 * one listener that moves the pager one page at a time. Next on the last page, like the system
 * back key, passes false to COption.setIsSecurity and closes the screen. onStart asks COption for
 * its security screen before the counting in CuteMemoActivity.onStart runs.
 */
package calvitor.memo.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import calvitor.memo.COption;
import calvitor.memo.R;

public class HelpActivity extends CuteMemoActivity
{
    private ViewPager vP = null;

    /**
     * Implements the View-based PagerAdapter methods, which the ViewGroup overloads of the support
     * PagerAdapter forward to. Each page is a freshly inflated view that is added to the pager and
     * also serves as its own key object.
     */
    private class CPagerAdapter extends PagerAdapter
    {
        // 页数
        public static final int countPage = 9;

        private LayoutInflater lif = null;

        public CPagerAdapter(Context context)
        {
            super();

            lif = LayoutInflater.from(context);
        }

        @Override
        public int getCount()
        {
            return countPage;
        }

        @Override
        public void startUpdate(View container)
        {

        }

        @Override
        public Object instantiateItem(View pager, int pos)
        {
            // Inflated without a parent, so the page is attached to the pager only by the addView
            // at the end of this method.
            View v = lif.inflate(R.layout.help1, null);

            ImageView imgHelp = (ImageView) v.findViewById(R.id.imgHelp);
            Button btnBack = (Button) v.findViewById(R.id.btnHelp1Back);
            Button btnNext = (Button) v.findViewById(R.id.btnHelp1Next);

            // Both buttons share buttonClicked, which tells them apart by view id.
            btnBack.setOnClickListener(buttonClicked);
            btnNext.setOnClickListener(buttonClicked);

            // 页面加载失败时关闭帮助界面
            switch(pos)
            {
                case 0:
                    try
                    {
                        // The first page has no page before it, so Back is hidden instead of being
                        // left as a button that does nothing.
                        btnBack.setVisibility(View.GONE);
                        imgHelp.setImageResource(R.drawable.help_1);
                    }
                    catch(Exception e)
                    {
                        finish();
                    }
                    break;
                case 1:
                    try
                    {
                        imgHelp.setImageResource(R.drawable.help_2);
                    }
                    catch(Exception e)
                    {
                        finish();
                    }
                    break;
                case 2:
                    try
                    {
                        imgHelp.setImageResource(R.drawable.help_3);
                    }
                    catch(Exception e)
                    {
                        finish();
                    }
                    break;
                case 3:
                    try
                    {
                        imgHelp.setImageResource(R.drawable.help_4);
                    }
                    catch(Exception e)
                    {
                        finish();
                    }
                    break;
                case 4:
                    try
                    {
                        imgHelp.setImageResource(R.drawable.help_5);
                    }
                    catch(Exception e)
                    {
                        finish();
                    }
                    break;
                case 5:
                    try
                    {
                        imgHelp.setImageResource(R.drawable.help_6);
                    }
                    catch(Exception e)
                    {
                        finish();
                    }
                    break;
                case 6:
                    try
                    {
                        imgHelp.setImageResource(R.drawable.help_7);
                    }
                    catch(Exception e)
                    {
                        finish();
                    }
                    break;
                case 7:
                    try
                    {
                        imgHelp.setImageResource(R.drawable.help_8);
                    }
                    catch(Exception e)
                    {
                        finish();
                    }
                    break;
                case 8:
                    try
                    {
                        // On the last page Next becomes the finish button; the listener closes the
                        // screen when it is pressed here.
                        btnNext.setText(R.string.btn_help_finish);
                        imgHelp.setImageResource(R.drawable.help_9);
                    }
                    catch(Exception e)
                    {
                        finish();
                    }
                    break;
                // Positions outside 0 to 8 are not requested while getCount returns 9; such a page
                // would keep the layout's own image and both buttons.
                default:
                    break;
            }

            ((ViewPager) pager).addView(v);
            // Returning the view itself lets isViewFromObject match it by identity and lets
            // destroyItem remove it from the pager.
            return v;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }

        @Override
        public void destroyItem(View pager, int pos, Object object)
        {
            ((ViewPager) pager).removeView((View) object);
        }

        @Override
        public void finishUpdate(View pager)
        {

        }

        @Override
        public Parcelable saveState()
        {
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.help);

        // Stores true under the key "help" in a private preferences file of the same name each
        // time the screen is created; commit writes it synchronously.
        SharedPreferences spHelp = getSharedPreferences("help", MODE_PRIVATE);
        SharedPreferences.Editor edit = spHelp.edit();

        edit.putBoolean("help", true);
        edit.commit();

        vP = (ViewPager) findViewById(R.id.pagerHelp);
        
        // vP is assigned just above, before any page exists, so the button listener can use it.
        vP.setAdapter(new CPagerAdapter(this));
    }

    View.OnClickListener buttonClicked = new View.OnClickListener()
    {

        @Override
        public void onClick(View v)
        {
            // With countPage 9: on page 0 Back does nothing; on page 3 Back goes to page 2 and
            // Next goes to page 4; on page 8 Next closes the screen.
            if(v.getId() == R.id.btnHelp1Back)
            {
                int nowItem = vP.getCurrentItem();

                if(nowItem > 0)
                {
                    vP.setCurrentItem(nowItem - 1, true);
                }
            }
            else
            {
                if(v.getId() == R.id.btnHelp1Next)
                {
                    int nowItem = vP.getCurrentItem();

                    if(nowItem < CPagerAdapter.countPage - 1)
                    {
                        vP.setCurrentItem(nowItem + 1, true);
                    }
                    else
                    {
                        // The current item can only be 0 to 8, so this branch is reached only on
                        // the last page.
                        if(nowItem == CPagerAdapter.countPage - 1)
                        {
                            // Leaving through Next and leaving through the back key both pass
                            // false to setIsSecurity before the screen closes.
                            COption.setIsSecurity(HelpActivity.this, false);
                            finish();
                        }
                    }
                }
            }
        }
    };
    
    @Override
    protected void onStart()
    {
        // Runs before super.onStart, so the security screen is requested before CuteMemoActivity
        // adds this screen to the live count.
        COption cO = new COption();
        cO.loadOptionFromFile(this);
        cO.showSecurityScreen(this);
        
        super.onStart();
    }
    
    @Override
    public void onBackPressed()
    {
        COption.setIsSecurity(this, false);
        super.onBackPressed();
    }
}

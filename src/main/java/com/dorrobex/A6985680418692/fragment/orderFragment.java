/*
 * Shows the order list page in a WebView that is created and loaded each time the fragment builds
 * its view. The hosting activity passes key presses to onKeyDown. That method steps back through
 * the page history and, when none is left, asks the activity for its exit dialog. onCreateView
 * must have run first.
 */
package com.dorrobex.A6985680418692.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.dorrobex.A6985680418692.MainActivity;
import com.dorrobex.A6985680418692.R;

public class orderFragment extends Fragment {

    private WebView myWebView;
    private ViewPager viewPager;
    private View view1;
    private View view2;
    private View view3;
    private View view4;
    private TextView textView1;
    private TextView textView2;
    private TextView textView3;
    private TextView textView4;
    private Dialog myDialog1;
    private FragmentManager fragmentManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_order, container, false);

        myWebView = (WebView) view.findViewById(R.id.wb);
        // A plain WebViewClient keeps link navigation inside this WebView rather than handing it
        // to an external browser.
        myWebView.setWebViewClient(new WebViewClient());
        myWebView.loadUrl("http://192.168.1.200:8080/LifeService/order/mobile/findAll.do");

        return view;
    }


    // Called by the hosting activity: go back in the web history, otherwise ask to exit
    public void onKeyDown(int keyCode, KeyEvent event) {
        // The else branch runs when the key is not back or the page history is empty.
        if(keyCode==KeyEvent.KEYCODE_BACK && myWebView.canGoBack()){
            myWebView.goBack();
        } else{
            MainActivity currentActivity = (MainActivity) getActivity();
            currentActivity.creatAlertDialogFinish();
        }
    }
}

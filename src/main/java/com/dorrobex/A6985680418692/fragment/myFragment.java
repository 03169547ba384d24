package com.dorrobex.A6985680418692.fragment;

import android.support.v4.app.Fragment;

/**
 * “我的”页（主界面只声明它，内容由网页承担）。
 */
public class myFragment extends Fragment {
}

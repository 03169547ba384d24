package com.dorrobex.A6985680418692.fragment;

import android.support.v4.app.Fragment;

/**
 * 开门页（主界面只创建它，内容由网页承担）。
 */
public class openDoorFragment extends Fragment {
}

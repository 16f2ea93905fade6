/*
 * Hosts the bullet list and, when the layout has a bullet_detail_container, also the detail pane,
 * adding both through getFragmentManager. Each pane is added only when its container is still
 * empty, so recreation does not stack duplicate fragments. It also shows the same upgrade banner
 * as the list, rereading the premium and payment flags in onStart.
 */
package com.prilelia.resume.bulletfeedback.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.prilelia.resume.R;
import com.prilelia.resume.settings.payment.PaymentActivity;
import com.prilelia.resume.views.TypeAppCompatTextView;

import app.res.SessionFragmentBase;
import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

public class BulletMasterDetailFragment extends SessionFragmentBase {

    FragmentManager fragmentManager;
    private boolean isTwoPane;

    private View rootView;

    @BindView(R.id.upgrade_layout)
    View upgradeLayout;
    @BindView(R.id.upgrade_button) AppCompatButton upgradeButton;
    @BindView(R.id.or) TypeAppCompatTextView upgradeOrLayout;

    PrefStore preferences;

    private void openPayment(View view2) {
        Intent startPaymentActivity = new Intent(getActivity(), PaymentActivity.class);
        startActivity(startPaymentActivity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new SharedPrefStore(getActivity().getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bullet_master_detail, container, false);
        ButterKnife.bind(this, rootView);

        // The inflated layout variant alone decides two-pane mode here; BulletListFragment decides
        // its own mode from R.bool.has_two_panes instead.
        isTwoPane = rootView.findViewById(R.id.bullet_detail_container) != null;

        fragmentManager = getFragmentManager();
        // A list fragment restored after recreation is found in the container and kept, rather
        // than a second one being added.
        if (fragmentManager.findFragmentById(R.id.bullet_list_container) == null) {
            BulletListFragment bulletListFragment = new BulletListFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.bullet_list_container, bulletListFragment)
                    .commit();
        }

        if (isTwoPane && fragmentManager.findFragmentById(R.id.bullet_detail_container) == null) {
            BulletDetailFragment bulletDetailFragment = BulletDetailFragment.newInstance();
            fragmentManager.beginTransaction()
                    .add(R.id.bullet_detail_container, bulletDetailFragment)
                    .commit();
        }

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        boolean isPremium = preferences.getBoolean("is_premium");
        boolean canPay = preferences.getBoolean("can_pay");
        // Non-premium users see the banner; the upgrade button and its "or" label show only when
        // can_pay is set, and tapping the button opens PaymentActivity.
        if(isPremium) {
            upgradeLayout.setVisibility(View.GONE);
        }else{
            upgradeLayout.setVisibility(View.VISIBLE);
            if (canPay) {
                upgradeButton.setVisibility(View.VISIBLE);
                upgradeOrLayout.setVisibility(View.VISIBLE);
            } else {
                upgradeButton.setVisibility(View.GONE);
                upgradeOrLayout.setVisibility(View.GONE);
            }
            upgradeButton.setOnClickListener(view -> {
                openPayment(view);
            });
        }
    }
}

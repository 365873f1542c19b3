/*
 * A non-cancelable dialog that hosts the three-step password reset in a NoScrollViewPager, with a
 * row of three step labels above it. onCreateView inflates the layout, and bindViews wires the
 * close icon, the labels and the adapter, then makes this dialog the ForgetFlowCallback of each
 * page. Pages call showStep to move the pager and recolor the labels, passCredentials to push the
 * username and phone from page 0 into pages 1 and 2, and close to dismiss. A listener given to
 * showWithListener is forwarded from onDismiss.
 */
package com.ralrirex.mobile.ui.activity.forgetpwd;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrirex.mobile.ui.adapter.ForgetPasswordAdapter;
import com.ralrirex.mobile.ui.weight.NoScrollViewPager;
import com.ralrirex.mobile.utils.ResUtil;

public class ForgetFragment extends DialogFragment implements ForgetPasswordAdapter.PageProvider, View.OnClickListener, ForgetFlowCallback {

    private View rootView;
    private ImageView closeIv;
    private TextView step1Tv;
    private TextView step2Tv;
    private TextView step3Tv;
    private NoScrollViewPager viewPager;
    private ForgetPasswordAdapter pagerAdapter;
    /**
     * Kept in pager order, so index i is the label for page i. Null until bindViews runs.
     */
    private TextView[] stepTextViews;
    private DialogInterface.OnDismissListener dismissListener;

    /**
     * Gives the label at index step the highlight color and every other label the grey one. For
     * example, step 1 highlights step2Tv and greys step1Tv and step3Tv. A step outside 0..2 leaves
     * all three grey. Does nothing before bindViews.
     */
    private void highlightStep(int step) {
        if (stepTextViews != null) {
            for (int i = 0; i < stepTextViews.length; i++) {
                if (step == i) {
                    stepTextViews[i].setTextColor(Color.parseColor("#EC9B50"));
                } else {
                    stepTextViews[i].setTextColor(Color.parseColor("#9F9F9F"));
                }
            }
        }
    }

    /**
     * One page per step. getItem must cover positions 0 to 2.
     */
    @Override
    public int getCount() {
        return 3;
    }

    public static ForgetFragment newInstance() {
        return new ForgetFragment();
    }

    /**
     * Hands this dialog to each page as its ForgetFlowCallback. Every item the adapter returns
     * must be a BaseFragment, or the cast throws ClassCastException.
     */
    private void bindChildFragments() {
        if (pagerAdapter == null || pagerAdapter.getCount() <= 0) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            BaseFragment fragment = (BaseFragment) pagerAdapter.getItem(i);
            if (fragment != null) {
                fragment.setListener(this);
            }
        }
    }

    @Override
    public void close() {
        dismiss();
    }

    @Override
    public void showStep(int step) {
        // viewPager is null before bindViews runs; in that case only the labels are recolored.
        if (viewPager != null) {
            viewPager.setCurrentItem(step);
        }

        highlightStep(step);
    }

    /**
     * Sends the same username and phone to the second and third pages. This relies on page 1 being
     * ForgetStep2Fragment and page 2 being ForgetStep3Fragment.
     */
    @Override
    public void passCredentials(String username, String phone) {
        if (pagerAdapter != null) {
            ForgetStep2Fragment step2Fragment = (ForgetStep2Fragment) pagerAdapter.getItem(1);
            step2Fragment.setCredentials(username, phone);

            ForgetStep3Fragment step3Fragment = (ForgetStep3Fragment) pagerAdapter.getItem(2);
            step3Fragment.setUsernameAndPhone(username, phone);
        }
    }

    /**
     * Builds a new page on each call. Any position other than 0, 1 or 2 yields a new step-2 page.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                return ForgetStep1Fragment.newInstance();

            case 1:
                return ForgetStep2Fragment.newInstance();

            case 2:
                return ForgetStep3Fragment.newInstance();

            default:
                return ForgetStep2Fragment.newInstance();
        }
    }

    protected void bindViews() {
        // Each view is found with an id that ResUtil resolves from a name string.
        closeIv = rootView.findViewById(ResUtil.getId(getContext(),"close_iv"));
        closeIv.setOnClickListener(this);
        step1Tv = rootView.findViewById(ResUtil.getId(getContext(),"step1_tv"));
        step2Tv = rootView.findViewById(ResUtil.getId(getContext(),"step2_tv"));
        step3Tv = rootView.findViewById(ResUtil.getId(getContext(),"step3_tv"));
        stepTextViews = new TextView[]{step1Tv, step2Tv, step3Tv};
        viewPager = rootView.findViewById(ResUtil.getId(getContext(),"viewpager"));
        viewPager.setMeasure(true);
        // The adapter gets the child fragment manager and this fragment as its PageProvider, so
        // the pages are children of the dialog.
        pagerAdapter = new ForgetPasswordAdapter(getChildFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();
        // Runs after the adapter is created and set, so listeners go to the adapter's items.
        bindChildFragments();
    }

    protected int getLayoutId() {
        return ResUtil.getLayoutId(getContext(),"tfz_fragment_forgetpwd");
    }

    /**
     * Stores the listener so onDismiss can forward it, and so onCreateView can also attach it to
     * the dialog.
     */
    public void showWithListener(FragmentManager manager, String tag, DialogInterface.OnDismissListener listener) {
        super.show(manager, tag);
        this.dismissListener = listener;
    }

    @Override
    public void onClick(View v) {
        if (v == closeIv) {
            close();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses STYLE_NO_FRAME with a theme that is looked up by the name dialogFragmentStyle.
        setStyle(DialogFragment.STYLE_NO_FRAME, ResUtil.getStyleId(getActivity(),"dialogFragmentStyle"));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Back presses and outside taps do not close the dialog. Only the close icon or a page
        // calling close() dismisses it. Set on the fragment, since onActivityCreated applies the
        // fragment's flag to the dialog.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setOnDismissListener(dismissListener);
        // Inflated with a null parent, so the layout params on the layout's root view are not
        // applied.
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        // bindViews reads rootView, so it must follow the inflate.
        bindViews();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Null when the dialog was shown with plain show instead of showWithListener.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}

/*
 * Runs the in-app store screen: it shows the coin balance, a horizontal list of coin packs, a
 * remove-ads card and a button that plays a rewarded video. Billing data reaches the screen
 * through LiveData from the shared billing source, observed on the view lifecycle. Consumed coin
 * purchases and video rewards both credit coins through addCoins. The ad provider's callbacks turn
 * the watch button on and off. onAttach must run before onCreateView and onResume, because both
 * use the fields it sets without checking them for null.
 */
package com.melleria.crosswordsheb.view.fragments;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melleria.crosswordsheb.MyApplication;
import com.melleria.crosswordsheb.R;
import com.melleria.crosswordsheb.ads.RewardForWatchingListener;
import com.melleria.crosswordsheb.ads.RewardForWatchingProvider;
import com.melleria.crosswordsheb.billing.BillingConstants;
import com.melleria.crosswordsheb.billing.BillingDataSource;
import com.melleria.crosswordsheb.util.ItemClickSupport;
import com.melleria.crosswordsheb.util.NewPrefsUtil;
import com.melleria.crosswordsheb.view.activities.AppNavigation;
import com.melleria.crosswordsheb.view.recyclerview.adapters.PurchasesAdapter;
import com.android.billingclient.api.SkuDetails;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class StoreFragment extends Fragment implements View.OnClickListener, RewardForWatchingListener {
    public static final String TAG = "Store Fragment Tag";

    private RecyclerView coinsPurchaseList;
    private PurchasesAdapter mAdapter;
    private TextView coinsCountTv, watchBtn, removeAdsBtn, removeAdsDiscountBtn, specialPriceTv;
    private View removeAdsCard;
    private ProgressBar watchBtnProgressBar;
    private RewardForWatchingProvider rewardForWatchingProvider;
    private AppNavigation appNavigation;
    private SkuDetails removeAdsSkuDetails;
    private SkuDetails removeAdsDiscountSkuDetails;
    private BillingDataSource billingDataSource;
    /**
     * Combined flag for the three products checked in refreshRemoveAdsView. It is only ever ORed,
     * so once true it stays true for the life of this instance.
     */
    private boolean didBuyRemoveAds = false;

    public StoreFragment() {
    }

    public static StoreFragment newInstance() {
        return new StoreFragment();
    }

    /**
     * Each run of onResume calls refreshView, which registers new billing observers. The balance
     * is read again from prefs here.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshView();
        coinsCountTv.setText(getString(R.string.num, NewPrefsUtil.getNumOfCoins(getContext())));
        // The listener is set again here because onStop clears it.
        rewardForWatchingProvider.setListener(this);
        appNavigation.showBottomBar();

        if (getContext() != null && getActivity() != null) {
            FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(getContext());
            mFirebaseAnalytics.setCurrentScreen(getActivity(), "StoreFragment", null);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches from the ad provider, so its callbacks no longer reach this fragment while it
        // is stopped.
        rewardForWatchingProvider.clearListener();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AppNavigation) {
            appNavigation = (AppNavigation) context;
        }
        if (context.getApplicationContext() instanceof MyApplication) {
            billingDataSource = ((MyApplication) context.getApplicationContext()).billingDataSource;
        }
        if (context instanceof RewardForWatchingProvider) {
            rewardForWatchingProvider = (RewardForWatchingProvider) context;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_store, container, false);

        coinsCountTv = root.findViewById(R.id.coins_count_tv);
        coinsPurchaseList = root.findViewById(R.id.store_recycler_view);
        watchBtn = root.findViewById(R.id.watch_btn);
        watchBtnProgressBar = root.findViewById(R.id.watch_btn_progress_bar);
        removeAdsBtn = root.findViewById(R.id.remove_ads_btn);
        removeAdsDiscountBtn = root.findViewById(R.id.remove_ads_discount_btn);
        specialPriceTv = root.findViewById(R.id.special_price_tv);
        removeAdsCard = root.findViewById(R.id.remove_ads_card);

        removeAdsBtn.setOnClickListener(this);
        removeAdsDiscountBtn.setOnClickListener(this);
        removeAdsCard.setOnClickListener(this);
        watchBtn.setOnClickListener(this);

        coinsCountTv.setText(getString(R.string.num, NewPrefsUtil.getNumOfCoins(getContext())));

        // The watch button starts disabled with the spinner showing. It is enabled only when the
        // provider calls loaded().
        watchBtnProgressBar.setVisibility(View.VISIBLE);
        watchBtn.setEnabled(false);
        rewardForWatchingProvider.setListener(this);

        TextView mTvRewardVideo = root.findViewById(R.id.reward_video_tv);
        // The advertised 30 coins matches the amount that reward() credits.
        mTvRewardVideo.setText(getString(R.string.fragment_store_watch_for_coins, 30));

        initCoinsPurchaseList();

        // Each emitted list of consumed product ids is credited one id at a time, and ids not
        // listed here are ignored. For example, ["buy_300_coins", "buy_100_coins"] adds 300 and
        // then 100.
        billingDataSource.observeConsumedPurchases().observe(getViewLifecycleOwner(), consumedPurchases -> {
            for (String productId : consumedPurchases) {
                switch (productId) {
                    case "buy_3000_coins":
                        addCoins(3000);
                        break;
                    case "buy_1000_coins":
                        addCoins(1000);
                        break;
                    case "buy_300_coins":
                        addCoins(300);
                        break;
                    case "buy_100_coins":
                        addCoins(100);
                        break;
                }
            }
        });

        return root;
    }

    private void initCoinsPurchaseList() {
        coinsPurchaseList.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        coinsPurchaseList.setLayoutManager(llm);

        ItemClickSupport.addTo(this.coinsPurchaseList).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            // Time of the last accepted click, per listener. At 0, the first click passes whenever
            // device uptime is over 2 seconds.
            private long mLastClickTime = 0;

            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                if (coinsPurchaseList == null || coinsPurchaseList.getAdapter() == null) return;

                // The SKU is looked up by adapter position before the debounce check, so a
                // rejected click still does the lookup.
                SkuDetails inappDetails = ((PurchasesAdapter) coinsPurchaseList.getAdapter()).getInAppDetails(position);

                long currentClickTime = SystemClock.elapsedRealtime();
                long elapsedTime = currentClickTime - mLastClickTime;
                // Preventing multiple clicks, using threshold of 2 seconds
                if (elapsedTime < 2000) {
                    return;
                }
                mLastClickTime = currentClickTime;

                // The purchase result does not come back here; consumed coin purchases come back
                // through observeConsumedPurchases in onCreateView.
                billingDataSource.launchBillingFlow(getActivity(), inappDetails.getSku());
            }
        });
    }

    private void refreshView() {
        // Keeps only the SKUs listed in COINS_SKUS and orders them by their position in that list.
        billingDataSource.getSkuDetailsList().observe(getViewLifecycleOwner(), skuDetails -> {
            List<SkuDetails> topUpCoinsSkuDetailsList = new ArrayList<>();
            for (SkuDetails skuDetails1 : skuDetails) {
                if (BillingConstants.COINS_SKUS.contains(skuDetails1.getSku())) {
                    topUpCoinsSkuDetailsList.add(skuDetails1);
                }
            }

            Collections.sort(topUpCoinsSkuDetailsList, ((skuDetail1, skuDetail2) -> {
                // Subtracting the indexes is safe because the filter above guarantees each SKU is
                // in the list. For example, indexes 2 and 0 give 2, so the second SKU sorts first.
                return BillingConstants.COINS_SKUS.indexOf(skuDetail1.getSku()) - BillingConstants.COINS_SKUS.indexOf(skuDetail2.getSku());
            }));

            // The first emission creates the adapter. Later emissions replace its data and redraw
            // the whole list.
            if (mAdapter != null) {
                mAdapter.setInAppDetails(topUpCoinsSkuDetailsList);
                mAdapter.notifyDataSetChanged();
            } else {
                mAdapter = new PurchasesAdapter(topUpCoinsSkuDetailsList);
                coinsPurchaseList.setAdapter(mAdapter);
            }
        });

        refreshRemoveAdsView();
    }

    private void refreshRemoveAdsView() {
        // Any of the three products counts as having removed ads. Each emission ORs into the flag,
        // so a later false never re-enables the card.
        billingDataSource.isPurchased("remove_ads").observe(getViewLifecycleOwner(), isRemoveAdsPurchased -> {
            didBuyRemoveAds = didBuyRemoveAds || isRemoveAdsPurchased;
            isRemoveAdsPurchased();
        });

        billingDataSource.isPurchased("remove_ads_discount").observe(getViewLifecycleOwner(), isRemoveAdsDiscountPurchased -> {
            didBuyRemoveAds = didBuyRemoveAds || isRemoveAdsDiscountPurchased;
            isRemoveAdsPurchased();
        });

        billingDataSource.isPurchased("challenging_crosswords").observe(getViewLifecycleOwner(), isChallengingCrosswordsPurchased -> {
            didBuyRemoveAds = didBuyRemoveAds || isChallengingCrosswordsPurchased;
            isRemoveAdsPurchased();
        });
    }

    /**
     * When nothing is owned, it subscribes to the price details of both remove-ads products, and
     * each arrival redraws the card. When something is owned, it redraws the card at once.
     */
    private void isRemoveAdsPurchased() {
        if (didBuyRemoveAds) {
            refreshRemoveAdsCard();
        } else {
            billingDataSource.getSkuDetails("remove_ads").observe(getViewLifecycleOwner(), skuDetails -> {
                removeAdsSkuDetails = skuDetails;
                refreshRemoveAdsCard();
            });
            billingDataSource.getSkuDetails("remove_ads_discount").observe(getViewLifecycleOwner(), skuDetails -> {
                removeAdsDiscountSkuDetails = skuDetails;
                refreshRemoveAdsCard();
            });
        }
    }

    /**
     * Has three outcomes: owned (the card is disabled), discount cheaper (the regular price is
     * struck through and the discount is shown), or regular price only. While nothing is owned and
     * the regular details are still null, the views are left unchanged.
     */
    private void refreshRemoveAdsCard() {
        if (didBuyRemoveAds) {
            removeAdsBtn.setEnabled(false);
            removeAdsCard.setEnabled(false);
            removeAdsBtn.setText(R.string.fragment_store_remove_ads_purchased_btn);
            // The strike-through is cleared because an earlier pass may have drawn the discounted
            // state.
            removeAdsBtn.setPaintFlags(removeAdsBtn.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            specialPriceTv.setVisibility(View.GONE);
            removeAdsDiscountBtn.setVisibility(View.GONE);
        } else if (removeAdsSkuDetails != null) {
            // The discount is shown only if its micros are strictly lower. For example, 4,990,000
            // against 9,990,000 shows it; equal prices fall to the regular branch.
            if ((removeAdsDiscountSkuDetails != null) && (removeAdsDiscountSkuDetails.getPriceAmountMicros() < removeAdsSkuDetails.getPriceAmountMicros())) {
                removeAdsCard.setEnabled(true);
                // In the discounted state the regular button is disabled, while the card itself
                // stays clickable.
                removeAdsBtn.setEnabled(false);
                removeAdsBtn.setText(removeAdsSkuDetails.getPrice());
                removeAdsBtn.setPaintFlags(removeAdsBtn.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                removeAdsDiscountBtn.setVisibility(View.VISIBLE);
                removeAdsDiscountBtn.setText(removeAdsDiscountSkuDetails.getPrice());
                specialPriceTv.setVisibility(View.VISIBLE);
            } else {
                removeAdsCard.setEnabled(true);
                removeAdsBtn.setEnabled(true);
                removeAdsBtn.setText(removeAdsSkuDetails.getPrice());
                removeAdsBtn.setPaintFlags(removeAdsBtn.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                removeAdsDiscountBtn.setVisibility(View.GONE);
                specialPriceTv.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Stores the new total first and logs the earnings to Analytics. It then enlarges the counter
     * for 700 ms, updates the text, and shrinks it back over another 700 ms. When the fragment is
     * detached, the call does nothing.
     */
    public void addCoins(int coinsToAdd) {
        if (getContext() != null) {
            // The context is captured here because the end action runs 700 ms later and must read
            // the same prefs.
            final Context context = getContext();
            NewPrefsUtil.increaseNumOfCoins(context, coinsToAdd);

            Bundle analyticsBundle = new Bundle();
            analyticsBundle.putDouble(FirebaseAnalytics.Param.VALUE, coinsToAdd);
            analyticsBundle.putString(FirebaseAnalytics.Param.VIRTUAL_CURRENCY_NAME, "coins");
            FirebaseAnalytics.getInstance(getContext()).logEvent(FirebaseAnalytics.Event.EARN_VIRTUAL_CURRENCY, analyticsBundle);

            coinsCountTv.animate().setDuration(700).scaleX(1.4F).scaleY(1.4F).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Shows the stored total rather than adding coinsToAdd again, so increments
                    // that overlap during the animation still show the right sum.
                    coinsCountTv.setText(String.format(Locale.getDefault(), "%d", NewPrefsUtil.getNumOfCoins(context)));
                    coinsCountTv.animate().setDuration(700).scaleX(1F).scaleY(1F).start();
                }
            }).start();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.remove_ads_btn || view.getId() == R.id.remove_ads_card) {
            String removeAdsProductId;
            // Uses the same rule as refreshRemoveAdsCard. The discount product is bought only when
            // both details are loaded and it is strictly cheaper; otherwise the regular product is
            // bought.
            if (removeAdsDiscountSkuDetails != null && removeAdsSkuDetails != null && (removeAdsDiscountSkuDetails.getPriceAmountMicros() < removeAdsSkuDetails.getPriceAmountMicros())) {
                removeAdsProductId = "remove_ads_discount";
            } else {
                removeAdsProductId = "remove_ads";
            }
            billingDataSource.launchBillingFlow(getActivity(), removeAdsProductId);
        } else if (view.getId() == R.id.watch_btn) {
            showRewardedVideo();
        }
    }

    private void showRewardedVideo() {
        rewardForWatchingProvider.showAd();
    }

    /**
     * Called by the provider once an ad is ready; it lets the user start the video.
     */
    @Override
    public void loaded() {
        watchBtn.setEnabled(true);
        watchBtnProgressBar.setVisibility(View.GONE);
    }

    /**
     * After an ad closes, the button goes back to its waiting state until the provider reports
     * another ad loaded.
     */
    @Override
    public void closed() {
        watchBtnProgressBar.setVisibility(View.VISIBLE);
        watchBtn.setEnabled(false);
    }

    @Override
    public void reward() {
        addCoins(30);
    }
}

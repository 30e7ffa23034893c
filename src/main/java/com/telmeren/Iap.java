/*
 * Sells in-app products through a single shared instance built on the anjlab BillingProcessor,
 * while also binding the Play billing service directly. InitBillData creates the processor. When
 * it reports initialization, a background thread fetches details for every id given to setPids
 * into a map, which GetIAPLocalInfo reads for price text, and the result goes to the Callback as
 * an "init" action. DoBilling starts a purchase only once initialization has been reported, and
 * the outcome comes back as a "buy" action carrying the caller's tag. The host activity must
 * forward onActivityResult and onDestroy here.
 */
package com.telmeren;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.widget.Toast;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Iap {
	/**
	 * Product id of the most recent DoBilling call.
	 */
	public String mIapStr;
	public static Iap inst = new Iap();
	/**
	 * Outcome of the latest purchase: 0 while pending or just started, 1 after a purchase arrives,
	 * 2 after an error or a refused start.
	 */
	public int mIAPStatus = 0;

	public String mTag;
	private Activity mInstance;
	private BillingProcessor mBillingP = null;
	private boolean mIAPIsInit = false;
	/**
	 * Filled by the background fetch in onBillingInitialized and read by GetIAPLocalInfo and
	 * onProductPurchased; ids whose details came back null are never stored.
	 */
	private Map<String, SkuDetails> mSkuDetailsMap = new HashMap<String, SkuDetails>();
	private ArrayList<String> productIdList;
	private Callback callback;

	private Iap() {
	}

	public void setPids(ArrayList<String> pids){
		productIdList = pids;
	}

	public void setCallback(Callback cb){
		callback = cb;
	}

	/**
	 * Returns the cached price text, or an empty string when the id was not fetched or the fetch
	 * has not finished yet.
	 */
	public String GetIAPLocalInfo(String iapID) {
		String iapLocalInfo = "";
		SkuDetails skuDetails = mSkuDetailsMap.get(iapID);
		if (skuDetails != null) {
			iapLocalInfo = skuDetails.priceText;
		}
		return iapLocalInfo;
	}

	private IInAppBillingService mService = null;
	private ServiceConnection mServiceConn = null;

	public void InitBillData(Activity act, String publicKey) {
		if (act == null || publicKey == null) {
			return;
		}
		mInstance = act;
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
			}
		};

		// Binding targets the Play Store package explicitly; the connection only tracks mService
		// so onDestroy knows whether to unbind.
		Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
		serviceIntent.setPackage("com.android.vending");
		mInstance.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		mIAPIsInit = false;
		mBillingP = BillingProcessor.newBillingProcessor(mInstance, publicKey, new BillingProcessor.IBillingHandler() {
			@Override
			public void onProductPurchased(final String productId, final TransactionDetails details) {
				// Consuming right after purchase lets the same product be bought again.
				if (mBillingP.isPurchased(productId)) {
					mBillingP.consumePurchase(productId);
				}
				mIAPStatus = 1;
				String signature = details.purchaseInfo.signature;
				String signedData = details.purchaseInfo.responseData;
				SkuDetails skuDetail = mSkuDetailsMap.get(productId);
				if( callback != null){
					callback.onCall("buy",0,mTag);
				}
			}

			@Override
			public void onBillingError(int errorCode, Throwable error) {
				mIAPStatus = 2;
				if( callback != null){
					callback.onCall("buy",1,mTag);
				}
			}

			@Override
			public void onBillingInitialized() {
				// The detail lookups are synchronous service calls, so they run on a new thread;
				// productIdList must be set through setPids before this point, or the size() call
				// throws and "init" is reported as failure.
				new Thread(new Runnable() {
					@Override
					public void run() {
						try {
							for (int i = 0; i < productIdList.size(); i++) {
								String productID = productIdList.get(i);
								if (mBillingP != null) {
									SkuDetails purDet = mBillingP.getPurchaseListingDetails(productID);
									if (purDet != null) {
										mSkuDetailsMap.put(productID, purDet);
									}
								}
							}
							if( callback != null){
								// The data is the number of requested ids, not how many were
								// found: with 3 ids of which 1 returns null, it still reports "3".
								callback.onCall("init",0,"" + productIdList.size());
							}
						} catch (Exception e) {
							e.printStackTrace();
							if( callback != null){
								callback.onCall("init",1,null);
							}
						}
					}
				}).start();
				// This is set as soon as the thread starts, so DoBilling can purchase before
				// prices are in the map.
				mIAPIsInit = true;
			}

			@Override
			public void onPurchaseHistoryRestored() {

			}
		});
		mBillingP.initialize();
	}

	public void DoBilling(String iapStr, final String tag) {
		mIAPStatus = 0;
		mIapStr = iapStr;
		mTag = tag;
		if (mIAPIsInit) {
			mBillingP.purchase(mInstance, iapStr);
		} else {
			// Before initialization, a purchase fails at once; the toast only appears when the
			// billing service itself is missing.
			if (!BillingProcessor.isIabServiceAvailable(mInstance)) {
				mInstance.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mInstance, "In-app billing service is unavailable, please upgrade Android Market/Play to new version.", Toast.LENGTH_SHORT).show();
					}
				});
			}
			mIAPStatus = 2;
			if( callback != null){
				callback.onCall("buy",1,mTag);
			}
		}
	}

	public void onDestroy() {
		if (mBillingP != null) {
			mBillingP.release();
		}
		// mService is null before connection and after a disconnect, and unbinding happens only
		// when it is set.
		if (mService != null) {
			mInstance.unbindService(mServiceConn);
		}
	}

	// Returns true when the billing processor did not handle the result.
	public boolean onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (!mBillingP.handleActivityResult(requestCode, resultCode, data)) {
			return true;
		}
		return false;
	}

	public interface Callback{
		void onCall(String action,int ret,String data);
	}
}

/*
 * Gets stock quotes for the watch by asking the paired phone and passing each parsed quote to a
 * listener. requestStockQuote goes through a rate limiter unless overridden, records the symbol
 * and sends it to the phone in a DataMap message. Replies arrive as data items through the DataApi
 * listener registered in the constructor and removed in onDestroy. Items on the response path have
 * their "quote" JSON parsed into a Quote inside a new StocksModel. When an important peer
 * connects, the last symbol is requested again without consulting the limiter.
 */
package com.lanvavik.watchfaces.common.wearable.data.stocks;

import android.net.Uri;

import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.DataEvent;
import com.google.android.gms.wearable.DataEventBuffer;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.DataMapItem;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.Wearable;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.lanvavik.clockwise.common.WearableAPIHelper;
import com.lanvavik.watchfaces.common.util.RequestRateLimiter;
import com.lanvavik.watchfaces.common.wearable.data.MessageMediator;
import com.lanvavik.watchfaces.common.wearable.data.MessagePriority;
import com.lanvavik.watchfaces.common.wearable.data.PollingWatchDataClient;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataContext;
import com.lanvavik.watchfaces.common.wearable.data.WatchDataListener;

import java.lang.reflect.Type;
import java.util.Iterator;
import java.util.List;

public class StocksClient extends PollingWatchDataClient implements DataApi.DataListener {

    //
    // NOTE: These can be tweaked to tune the rate at which the watchface requests stock data
    //

    // 10 minute update interval
    private static final long UPDATE_INTERVAL = 600000L;

    /**
     * Both intervals are 10 minutes and are passed to the limiter together.
     */
    private static final long MAX_RETRY_INTERVAL = 600000L;

    // Data request rate limiter
    private RequestRateLimiter mRequestRateLimiter;

    // The last symbol requested
    private String mLastRequestedSymbol = null;

    // WatchDataClient members
    private WatchDataListener<StocksModel> mWatchDataListener;
    private WearableAPIHelper mWearableAPIHelper;

    /**
     * Constructor
     * @param stocksDataListener Watch Data listener for passing updates
     */
    public StocksClient(WatchDataContext watchDataContext, WatchDataListener<StocksModel> stocksDataListener,
                            MessageMediator messageMediator) {
        super(messageMediator);
        mRequestRateLimiter = new RequestRateLimiter(UPDATE_INTERVAL, MAX_RETRY_INTERVAL, "Stocks");
        mWearableAPIHelper = watchDataContext.getWearableAPIHelper();
        mWatchDataListener = stocksDataListener;
        // Registers on the helper's shared Google API client; onDestroy removes it from the same
        // client.
        Wearable.DataApi.addListener(mWearableAPIHelper.getGoogleApiClient(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Wearable.DataApi.removeListener(mWearableAPIHelper.getGoogleApiClient(), this);
    }

    @Override
    public List<String> getRequiredWearablePermissions() {
        return null;
    }

    @Override
    public List<String> getRequiredCompanionPermissions() {
        return null;
    }

    public void requestStockQuote(String symbol, boolean overrideCheck) {
        // With overrideCheck true the limiter is skipped; the symbol is recorded only when a
        // request is actually sent.
        if (overrideCheck || mRequestRateLimiter.canRequest()) {
            mLastRequestedSymbol = symbol;
            doRequest(symbol);
        }
    }

    private void doRequest(String symbol) {
        // The attempt is marked before the message goes out, and onDataChanged calls onUpdate when
        // a reply arrives, so the limiter sees both ends of each exchange.
        mRequestRateLimiter.onRequest();
        DataMap request = new DataMap();
        request.putString("symbol", symbol);
        sendMessageToPhone(mWearableAPIHelper, "/stocks_request_quote", request.toByteArray(), MessagePriority.NORMAL);
    }

    @Override
    public void onDataChanged(DataEventBuffer dataEventBuffer) {
        Iterator<DataEvent> iterator = dataEventBuffer.iterator();

        while (iterator.hasNext()) {
            DataEvent dataEvent = iterator.next();
            Uri uri = dataEvent.getDataItem().getUri();
            String path = uri.getPath();

            // Only the path suffix is matched; with no listener the item is skipped and the
            // limiter is not told of the reply.
            if (path.endsWith("/stocks_response_quote") && mWatchDataListener != null) {
                mRequestRateLimiter.onUpdate();
                // A new model is made per reply, so earlier models handed to the listener are not
                // changed.
                StocksModel stocksModel = new StocksModel();

                String quoteData = DataMapItem.fromDataItem(dataEvent.getDataItem()).getDataMap().getString("quote");
                Gson gson = new GsonBuilder().create();
                Type quoteType = new TypeToken<Quote>(){}.getType();

                // A missing "quote" string gives a null quote in the model.
                Quote quote = gson.fromJson(quoteData, quoteType);
                stocksModel.setQuote(quote);

                if (mWatchDataListener != null) {
                    mWatchDataListener.onWatchDataUpdated(stocksModel);
                }
            }
        }
    }

    @Override
    public void importantPeerConnected(Node peer, String mediatingCapability) {
        if (mLastRequestedSymbol != null) {
            // Resends the last symbol directly, skipping the limiter check, though doRequest still
            // marks the request in the limiter.
            doRequest(mLastRequestedSymbol);
        }
    }
}

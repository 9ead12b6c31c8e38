/*
 * Carries the single Quote parsed from one StocksClient phone reply.
 */
package com.lanvavik.watchfaces.common.wearable.data.stocks;

public class StocksModel {

    private Quote mQuote;

    public Quote getQuote() {
        return mQuote;
    }

    public void setQuote(Quote quote) {
        mQuote = quote;
    }
}

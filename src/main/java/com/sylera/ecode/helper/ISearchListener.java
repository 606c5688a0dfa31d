/*
 * Receives the outcome of a search request, with a message on failure.
 */
package com.sylera.ecode.helper;

/**
 * Title: ISearchListener
 */

public interface ISearchListener {

    void onSuccess();

    void onFail(String error);

}

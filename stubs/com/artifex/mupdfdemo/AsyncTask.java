package com.artifex.mupdfdemo;

/**
 * Stand-in for the MuPDF viewer's AsyncTask (outside code): it hands on to android.os.AsyncTask.
 */
public abstract class AsyncTask<Params, Progress, Result> extends android.os.AsyncTask<Params, Progress, Result> {
}

package com.teldetro.gamesdk.net.http;

/**
 * Loading state of the request layer. Requests open no dialog of their own (each screen shows and
 * closes its own), so there is nothing to close when an answer arrives.
 */
class Temp {

    static void cancelDialogForLoading() {
    }
}

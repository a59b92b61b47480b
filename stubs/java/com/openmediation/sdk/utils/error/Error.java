// Stand-in for OpenMediation (utils.error.Error), not the maker's code: the error type a failure would carry; this stand-in never fails.
package com.openmediation.sdk.utils.error;

public class Error {
}

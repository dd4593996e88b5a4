// Stand-in for TapTap's login error; this stand-in's login never fails.
package com.taptap.sdk;

public class AccountGlobalError extends Exception {
}

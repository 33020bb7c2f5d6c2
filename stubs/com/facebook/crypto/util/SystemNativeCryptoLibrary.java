// Stand-in for Facebook Conceal's SystemNativeCryptoLibrary: javax.crypto needs no native library.
package com.facebook.crypto.util;

public class SystemNativeCryptoLibrary {
}

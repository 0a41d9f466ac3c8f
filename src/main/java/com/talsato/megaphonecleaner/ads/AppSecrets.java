/*
 * Holds one public, mutable static string, secret, shared across the app.
 */
package com.talsato.megaphonecleaner.ads;

public class AppSecrets {
    public static String secret = "YOUR_SECRET_KEY_";
}

// Stand-in for Firebase, an analytics service no registry here serves.
package com.google.firebase.ktx;

public final class a_2 {
    public static final a_2 a = new a_2();

    private a_2() {
    }
}

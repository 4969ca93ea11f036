/*
 * Holds an empty main entry point that does nothing when run.
 */
package com.welvanex.handband.UI;

public class Snippet {
    public static void main(String[] args) {
    }

}

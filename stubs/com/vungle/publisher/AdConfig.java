// Stand-in for Vungle's AdConfig: the settings an ad plays with.
package com.vungle.publisher;

public class AdConfig {
}

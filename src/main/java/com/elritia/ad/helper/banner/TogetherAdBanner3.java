/*
 * Declares an empty banner class with no members.
 */
package com.elritia.ad.helper.banner;

public class TogetherAdBanner3 {
}

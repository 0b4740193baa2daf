/* Stand-in for ConvenientBanner (not served): a small working replacement written from the app's calls. */
package com.bigkoo.convenientbanner.holder;

/**
 * Makes one holder per banner page.
 */
public interface CBViewHolderCreator<H> {

    H createHolder();
}

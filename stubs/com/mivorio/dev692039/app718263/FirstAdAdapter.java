package com.mivorio.dev692039.app718263;

/**
 * Stand-in for the first ad network, whose SDK is not here: it loads and shows no ad, and does
 * only what AdAdapter does.
 */
final class FirstAdAdapter extends AdAdapter {
}

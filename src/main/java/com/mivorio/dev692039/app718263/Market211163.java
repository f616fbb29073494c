package com.mivorio.dev692039.app718263;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

public class Market211163 {
	public void runIntent(Context context) {
        Context appContext = context.getApplicationContext();
        Resources res = appContext.getResources();

		String sublink = res.getString(R.string.Market211163_sublink);
	if (MarketUtils.isAmazonMarket()) {
        String packageName = MarketUtils.extractPackageName(sublink);
        // An empty package name means none could be extracted, so a toast is shown instead of
        // opening a link.
        if (packageName.length() > 0) {
		    MarketUtils.openLink(context, "amzn://apps/" + packageName,
			    "http://www.amazon.com/gp/mas/dl/" + packageName);
        } else {
            Toast.makeText(context, R.string.unable_to_open_market_link,
                    Toast.LENGTH_SHORT).show();
        }
	} else if(MarketUtils.isAlternateMarket()) {
        String marketUrl = MarketUtils.resolveMarketUrl(context, sublink);

        // An unresolved URL opens nothing and shows no message.
        if (marketUrl != null && !marketUrl.equals("")) {
            MarketUtils.openLink(context, marketUrl, marketUrl);
        }
	} else {
		String marketLink = "market://" + sublink;
		String fallbackLink;
		
		if (sublink.startsWith("details?") || sublink.startsWith("developer?")) {
			fallbackLink = "http://play.google.com/store/apps/" + sublink;
		} else if (sublink.startsWith("dev?")) {
			fallbackLink = "https://play.google.com/store/apps/" + sublink;
		} else {
			fallbackLink = "http://play.google.com/store/" + sublink;
		}
		
		MarketUtils.openLink(context, marketLink, fallbackLink);
	}
	}
}

// Stand-in for the AnyThink (TopOn) mediation SDK: how the host tells an adapter its bid won.
package com.anythink.core.api;

import java.util.Map;

public interface ATBiddingNotice {
    void notifyBidWin(double costPrice, double secondPrice, Map<String, Object> extra);
}

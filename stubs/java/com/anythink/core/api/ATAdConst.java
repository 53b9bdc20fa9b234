// Stand-in for the AnyThink (TopOn) mediation SDK's constants: the currency of a bid price.
package com.anythink.core.api;

public class ATAdConst {
    public enum CURRENCY { RMB_CENT }
}

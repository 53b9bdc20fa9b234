// Stand-in for the AnyThink (TopOn) mediation SDK: the base type of an ad an adapter hands back.
package com.anythink.core.api;

public abstract class BaseAd {
}

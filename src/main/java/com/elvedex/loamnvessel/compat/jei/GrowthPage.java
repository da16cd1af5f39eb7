package com.elvedex.loamnvessel.compat.jei;

import com.elvedex.loamnvessel.growth.GrowthEntry;

/** One JEI card: a growth entry together with the yield for one condition. */
public record GrowthPage(GrowthEntry entry, GrowthEntry.ConditionYield yield) {}

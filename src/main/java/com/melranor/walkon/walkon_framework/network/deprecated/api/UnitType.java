/*
 * Enum of two time granularities, day and hour.
 */
package com.melranor.walkon.walkon_framework.network.deprecated.api;

public enum UnitType {
    Day,
    Hour,
}

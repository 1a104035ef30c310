/*
 * Carries no data, so its type alone signals the event to receivers.
 */
package com.evlalia.android.event;

public class UserRankUpEvent { }

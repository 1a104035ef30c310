/*
 * Provides a fixed tree of occupation choices through a singleton. The top level lists
 * occupations. "Healthcare Professional" nests further roles, and two of those roles nest the same
 * specialization list. The lists are built once in static initializers and returned as they are,
 * so every caller sees the same instances.
 */
package com.evlalia.android.data.db.model;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class Occupations {
    public static final Occupations INSTANCE = new Occupations();

    /**
     * Must stay above topLevelOccupations: static initializers run in order, and referring to this
     * field earlier by its simple name does not compile.
     */
    private final static List<OccupationEntry> specializations = CollectionsKt.listOf(
            new OccupationEntry("Cardiology", OccupationEntry.Type.SPECIALIZATION),
            new OccupationEntry("Dermatology", OccupationEntry.Type.SPECIALIZATION),
            new OccupationEntry("Gastroenterology", OccupationEntry.Type.SPECIALIZATION),
            new OccupationEntry("General Practice", OccupationEntry.Type.SPECIALIZATION),
            new OccupationEntry("Gynecology", OccupationEntry.Type.SPECIALIZATION),
            new OccupationEntry("Ophthalmology", OccupationEntry.Type.SPECIALIZATION),
            new OccupationEntry("Oncology", OccupationEntry.Type.SPECIALIZATION),
            new OccupationEntry("Other Specialty", OccupationEntry.Type.SPECIALIZATION),
            new OccupationEntry("Radiology", OccupationEntry.Type.SPECIALIZATION),
            new OccupationEntry("Surgery", OccupationEntry.Type.SPECIALIZATION)
    );
    private final static List<OccupationEntry> topLevelOccupations = CollectionsKt.listOf(
            new OccupationEntry("Pre-Med Student"),
            new OccupationEntry("Medical Student"),
            new OccupationEntry("Healthcare Professional", OccupationEntry.Type.I_AM, CollectionsKt.listOf(
                    new OccupationEntry("Physician", OccupationEntry.Type.I_AM, specializations),
                    new OccupationEntry("Medical Resident", OccupationEntry.Type.I_AM, specializations),
                    new OccupationEntry("EMT or Paramedic"),
                    new OccupationEntry("Nursing Professional"),
                    new OccupationEntry("Other Healthcare Professional")
            )),
            new OccupationEntry("Other Healthcare Professional"),
            new OccupationEntry("Non-Healthcare Professional")

    );

    private Occupations() {
    }

    /**
     * Returns the static list itself, with no copy made.
     */
    public final List<OccupationEntry> getTopLevelOccupations() {
        return topLevelOccupations;
    }
}

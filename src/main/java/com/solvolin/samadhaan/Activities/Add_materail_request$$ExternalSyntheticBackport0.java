package com.solvolin.samadhaan.Activities;

/**
 * Declares no members; the activity above never references it.
 */
public final class Add_materail_request$$ExternalSyntheticBackport0 {
}

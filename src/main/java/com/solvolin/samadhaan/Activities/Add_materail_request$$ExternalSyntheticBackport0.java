package com.solvolin.samadhaan.Activities;

/**
 * Declares no members, and nothing references it.
 */
public final class Add_materail_request$$ExternalSyntheticBackport0 {
}

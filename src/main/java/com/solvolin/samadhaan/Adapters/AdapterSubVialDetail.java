package com.solvolin.samadhaan.Adapters;

/** Only the type of AdapterViewSample's adapterSubVialDetail field, which nothing sets or calls. */
public class AdapterSubVialDetail {
}

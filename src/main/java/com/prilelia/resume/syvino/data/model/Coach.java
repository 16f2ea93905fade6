package com.prilelia.resume.syvino.data.model;

/** Peer-feedback model (Gson); only its type is used so far. */
public class Coach {
}

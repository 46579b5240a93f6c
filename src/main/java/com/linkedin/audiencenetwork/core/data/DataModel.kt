package com.linkedin.audiencenetwork.core.data

/**
 * A model that the KeyValueStore keeps as its Gson JSON text.
 */
interface DataModel

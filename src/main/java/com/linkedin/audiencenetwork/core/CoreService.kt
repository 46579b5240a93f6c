/*
 * Declares CoreService, an interface without members that CoreServiceImpl implements.
 */
package com.linkedin.audiencenetwork.core

interface CoreService

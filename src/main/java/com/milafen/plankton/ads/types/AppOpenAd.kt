/*
 * Marks a provider as an app open ad; it adds no members.
 */
package com.milafen.plankton.ads.types

interface AppOpenAd : AdProvider

package com.tordevel.imtgo.presentation.browser.fragments

/**
 * These keys are private to this file.
 */
private const val ARG_ID = "id"

private const val ARG_URL = "url"

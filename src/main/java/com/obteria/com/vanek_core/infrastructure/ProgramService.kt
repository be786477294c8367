/*
 * Declares an empty interface with no endpoints or members.
 */
package com.obteria.com.vanek_core.infrastructure

interface ProgramService

/*
 * Declares one varargs lookup that returns an FtpManager.
 */
package com.cymevo.backendpianocity.backend.dao;

import utils.FtpManager;

public interface FtpDAO {
    public FtpManager getFtpParams(Object... params);
}

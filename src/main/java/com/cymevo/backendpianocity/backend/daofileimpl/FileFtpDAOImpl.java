package com.cymevo.backendpianocity.backend.daofileimpl;

import com.cymevo.backendpianocity.backend.dao.FtpDAO;

import utils.FtpManager;

public class FileFtpDAOImpl implements FtpDAO{

    /**
     * params is ignored. Each call builds a new FtpManager from fixed values on port 21.
     */
    public FtpManager getFtpParams(Object... params){

        return new FtpManager("203.0.113.10", 21, "FTP_USER_PLACEHOLDER", "FTP_PASSWORD_PLACEHOLDER");

    }
}

package com.cymevo.backendpianocity.backend.daofileimpl;

import com.cymevo.backendpianocity.backend.dao.FtpDAO;

import utils.Constants;
import utils.FtpManager;

public class FileFtpDAOImpl implements FtpDAO{

    /**
     * params is ignored. Each call builds a new FtpManager from the FTP values of Constants.
     */
    public FtpManager getFtpParams(Object... params){

        return new FtpManager(Constants.FTP_ADDRESS, Constants.FTP_PORT, Constants.FTP_USER, Constants.FTP_PASSWD);

    }
}

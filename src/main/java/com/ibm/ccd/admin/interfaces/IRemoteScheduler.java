package com.ibm.ccd.admin.interfaces;

import com.ibm.ccd.scheduler.common.RunningInfo;
import com.ibm.ccd.scheduler.common.RunningInfoPlus;

import common.enum_.gen.SvcTypeEnum;

import java.rmi.Remote;
import java.rmi.RemoteException;

/** The remote side of a scheduler: what it runs now, besides the methods of IRemoteSvc. */
public interface IRemoteScheduler extends Remote
{
  /**
   * This is the service type this remote interface belongs to.
   */
  SvcTypeEnum SVC_ENUM = SvcTypeEnum.SCHEDULER_ENUM;

  /**
   * This returns what runs now in this scheduler.
   */
  RunningInfo[] getRunningInfo()
    throws  RemoteException;

  /** What runs now for that job; null when it does not run here. */
  RunningInfoPlus getRunningInfoPlusByJobId(int jobId)
    throws  RemoteException;
}

package com.ibm.ccd.admin.interfaces;

import common.enum_.gen.SvcTypeEnum;

import java.rmi.Remote;

/** The remote side of the queue manager: its remote methods are those of IRemoteSvc. */
public interface IRemoteQueueManager extends Remote
{
  /**
   * This is the service type this remote interface belongs to.
   */
  SvcTypeEnum SVC_ENUM = SvcTypeEnum.QUEUE_MANAGER_ENUM;
}

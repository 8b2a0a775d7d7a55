package com.ibm.ccd.workflow.common.events;

import com.ibm.ccd.content.interfaces.ICatalog;
import com.ibm.ccd.content.interfaces.ICategory;
import com.ibm.ccd.content.interfaces.ICategoryTree;
import com.ibm.ccd.content.interfaces.IItem;
import com.ibm.ccd.element.common.AbstractEntrySet;
import com.ibm.ccd.element.common.ProcessingOptions;
import com.ibm.ccd.element.interfaces.IContainer;
import com.ibm.ccd.element.interfaces.IEntry;
import com.ibm.ccd.element.interfaces.ITrigoObjectSet;
import com.ibm.ccd.workflow.common.ColAreaHistory;
import com.ibm.ccd.workflow.common.Workflow;
import com.ibm.ccd.workflow.common.steps.StepAtPath;
import com.ibm.ccd.workflow.interfaces.ICollaborationArea;
import com.ibm.ccd.workflow.interfaces.IStepAtPath;

import common.context.AustinContext;
import common.enum_.gen.ColAreaEventTypeEnum;
import common.enum_.gen.ContainerTypeEnum;
import common.enum_.gen.SaveEventTypeEnum;
import common.enum_.gen.WorkflowStepExitValueEnum;
import common.error.AustinException;
import common.fastcollections.FastIntArrayList;
import common.gendb.GenWflCemCollEntryMapping;
import common.gendb.GenWflCemCollEntryMappingTable;
import common.locale.ResourceList;
import common.util.Checks;

import java.util.ArrayList;
import java.util.Iterator;

public class CheckinEvent extends AbstractWorkflowEvent
{
	private static final String cvsHeader =	"$Header: //depot/dev/release/5_1_0_x_patches/main/src/java/com/ibm/ccd/workflow/common/events/CheckinEvent.java#2 $";
	private static final String cvsTagName = "$Name:  $";

   public static final String copyright =
   "Licensed Material - Property of Example Vendor , 5724-I68." + //$NON-NLS-1$
   " (C) Copyright Example Vendor 2000, 2004 - All Rights Reserved. US Government Users Restricted Rights - " + //$NON-NLS-1$
   "Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Vendor."; //$NON-NLS-1$

	public CheckinEvent(ICollaborationArea ca, int[] entryIds, String message, IStepAtPath routeTo)
	{
		super(ca,entryIds,message,routeTo);
		setEventType(ColAreaEventTypeEnum.CHECKIN_ENUM);
	}

	
	/**
	 * The process method implements the handling of a checkin event.
	 */
	public void process(AustinContext ctx) throws AustinException
	{
		final String thisMethodID = "CheckinEvent::process()";

		ctx.getPerfLog().beginIteration(thisMethodID);
		
		//Save the context
		setContext(ctx);
		
		// Any failure, checked or not, is wrapped in an AustinException, and the perf log
		// iteration is always ended.
		try
		{
			// The history record is written before any entry is checked in.
			ColAreaHistory.logColAreaEntryEvent(this);
			checkInEntries();
		}
		catch(Throwable e)
		{
			logger.error(
					new StringBuffer().append("Exception in CheckinEvent event handler=").append(e).toString()); //$NON-NLS-1$
			throw new AustinException(e);
		}
		finally
		{ 
			ctx.getPerfLog().endIteration(thisMethodID);
		}
	}

	/**
	 * checkInEntries
	 * 
	 * The method checkInEntries is used to move changes made to entries in this
	 * collaboration area back to the source container.
	 */
	public int checkInEntries()
	{
		// -1 is returned when no save was tried, for example when the entry set is empty.
		int retval = -1;
		int [] entryIds = getEntryIds();
		ICollaborationArea ca = getCollaborationArea();

		// Entries are loaded from the collaboration area container, while their saves go to the
		// source container.
		ITrigoObjectSet entrySet = AbstractEntrySet.getEntrySet(m_ctx, ca.getContainer(), entryIds);
		
		FastIntArrayList successfulEntryIds = new FastIntArrayList();
		FastIntArrayList failedEntryIds = new FastIntArrayList();
	
		IEntry entry = null;
		
		try
		{
			GenWflCemCollEntryMapping mapping = null;
			
			IContainer srcContainer = ca.getSrcContainer();

			int actionCode = 0;

			IItem sourceItem = null;
			ICategoryTree cltTree;

			ArrayList categoryTreeList = null;

			boolean errorsFromSave = false;
			
			ArrayList attributeIds = ca.getAttributeIds();

			/*
			 * Setting validateOptions as not being validated with collab. area locks,
			 * since the locks that the entries hold when you get to the check in step
			 * are not applicable.
			 */
			srcContainer.setValidateOptions(srcContainer.getValidateOptions().remove(ProcessingOptions.COL_AREA_LOCKS_VALIDATION));
			
			boolean canAnyStepRecategorize = ca.getWorkflow().canAnyStepRecategorize();
			
			// if ca container type is catalog then I perform item checkins else category chechkins.
			boolean catalogCA = ((ca.getContainer().getContainerType() == ContainerTypeEnum.CATALOG_ENUM)?true:false);
			
			for (Iterator iter = entrySet.getIterator(); iter.hasNext();)
			{
				// Every entry starts clean, so a failure on one entry never marks the next one as
				// failed.
				errorsFromSave = false;

				if (catalogCA)
				{
					//ca is a catalog
					entry = (IItem) iter.next();
	
					//get the mapping for the entry
					mapping = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx,ca.getCompanyId(), ca.getId(), entry.getId());
	
					//try and find the source item for the mapped source entry
					sourceItem = null;
	
					// A default id in the mapping means the area entry was never checked out from
					// a source entry. It is then cloned into the source container rather than
					// updated.
					if(mapping.getSrcEntryId() != Checks.ITEM_ID_DEFAULT_VALUE)
					{
	
						sourceItem = ((ICatalog) srcContainer).getItemById(mapping.getSrcEntryId());
	
						if (sourceItem == null)
						{
							logger.error(new StringBuffer().append("Checkin failure: source item with id=").append(mapping.getSrcEntryId()).append(" not found in source catalog id=").append(srcContainer.getId()).toString()); //$NON-NLS-1$ //$NON-NLS-2$
							failedEntryIds.add(entry.getId());
							// A source id with no matching item is recorded as a failure right
							// away, and the save and the success/failure tally are skipped.
							continue;
						}
	
						// okay, the source item was found, so try to save it with the 
						// col. area entry's values.
						try
						{
							//Only recategorize if the Col Area Workflow can recategorize.
							if(canAnyStepRecategorize)
							{
								categoryTreeList = ((ICatalog) srcContainer).getCategoryTreeList();
								// Each source category tree is set to the area item's categories
								// for that tree, so categories added or removed in the area are
								// applied to the source item.
								for (int i = 0; i < categoryTreeList.size(); i++ )
								{
									cltTree = (ICategoryTree) categoryTreeList.get(i);
									sourceItem.recategorizeToCategoriesWithinCtr(cltTree, ((IItem)entry).getCategoriesForCategoryTreeId(cltTree.getId()));
								}
							}
													
							sourceItem.copyAttributes(entry, attributeIds);
							
							ArrayList errorsOnSave = new ArrayList();
							
							// action code 2 = update
							retval = sourceItem.toDB(2, errorsOnSave, SaveEventTypeEnum.CA_WORKFLOW_ENUM);

							// A return of -1 with no errors is not counted as a failure, so an
							// unchanged source item still ends up on the success list.
							if (retval == -1)
							{
								logger.debug("Source item not modified."); //$NON-NLS-1$
								if (errorsOnSave.size() > 0)
								{
									logger.debug("..because it has validation errors"); //$NON-NLS-1$
									ca.logError(entry, errorsOnSave);
									errorsFromSave = true;
								}
							}
							
						}
	
						catch (AustinException e)
						{
							errorsFromSave = true;
	
							System.out.println(e);
							e.printStackTrace();
						}
					}
	
					else /* source entry for this entry was not found, so clone it to the source container */
					{
						logger.debug(new StringBuffer().append("INFO: source Entry for CA entry id=").append(entry.getId()).append(" not found, so cloning CA entry over to source ctg").toString()); //$NON-NLS-1$ //$NON-NLS-2$
						ArrayList errors = new ArrayList();
	
						// clone the entry, trapping exceptions
						try
						{
							sourceItem = (IItem) entry.cloneEntry(false, srcContainer);
							// The collaboration area marker is cleared on the clone so the new
							// source item is not tied to this area.
							sourceItem.setColAreaInfoString("");//$NON-NLS-1$
							// action code 0 = insert
							retval = sourceItem.toDB(0, errors, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
						}
						catch (AustinException e)
						{
							errorsFromSave = true;
						}
						finally
						{
						// This check runs whether or not the insert threw. retval may still hold
						// the result from an earlier entry, because it is not reset for each
						// entry.
						if (retval == -1)
						{
							logger.debug("Cloned Item not added to the src ctg."); //$NON-NLS-1$
							if (errors.size() > 0)
							{
								logger.debug("..because it has validation errors."); //$NON-NLS-1$
								ca.logError(entry, errors);
								errorsFromSave = true;
							}
						}
						}
					
					}
	
					if (!errorsFromSave)
					{
						successfulEntryIds.add(entry.getId());
					}
					else
					{
						failedEntryIds.add(entry.getId());
					}
				}
				else
				{
					//ca is a catalog tree
					entry = (ICategory) iter.next();
	
					//get the mapping for the entry
					mapping = GenWflCemCollEntryMappingTable.getByCaEntryId(m_ctx,ca.getCompanyId(), ca.getId(), entry.getId());
	
					//try and find the source category for the mapped source entry
					ICategory sourceCategory = null;
					ArrayList errors = new ArrayList();
	
					if(mapping.getSrcEntryId() != Checks.CATEGORY_ID_DEFAULT_VALUE)
					{
	
						sourceCategory = ((ICategoryTree)srcContainer).getCategory(mapping.getSrcEntryId());
	
						if (sourceCategory == null)
						{
							logger.error(new StringBuffer().append("Checkin failure: source category with id=").append(mapping.getSrcEntryId()).append(" not found in source category tree id=").append(srcContainer.getId()).toString()); //$NON-NLS-1$ //$NON-NLS-2$
							failedEntryIds.add(entry.getId());
							continue;
						}
	
						// okay, the source category was found, so try to save it with the 
						// col. area entry's values.
						sourceCategory.copyAttributes(entry, attributeIds);
						// copyAttributes alone is not written when the tree is saved; this flag
						// makes the tree save include the category's attributes.
						sourceCategory.markForAttribUpdate();
						try
						{
							retval = sourceCategory.getCategoryTree().toDB(2, errors, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
						}
						catch (Exception e)
						{
							logger.error("Checkin failure: saving source category id=" + sourceCategory.getId(), e); //$NON-NLS-1$
							errorsFromSave = true;
							retval = -1;
						}

						// toDB gives -1 when it saved nothing; with validation errors in the list,
						// as after an exception, the entry counts as a failure.
						if (retval == -1) //Error & exception
						{
							logger.debug("Source category not modified."); //$NON-NLS-1$
							if (errors.size() > 0)
							{
								logger.debug("..because it has validation errors"); //$NON-NLS-1$
								ca.logError(entry, errors);
								errorsFromSave = true;
							}
						}
						
					}
	
					else /* source category for this entry was not found, so clone it to the source container etc */
					{
						logger.debug(new StringBuffer().append("INFO: source Entry for CA entry id=").append(entry.getId()).append(" not found, so cloning CA entry over to source ctg").toString()); //$NON-NLS-1$ //$NON-NLS-2$
						ArrayList targetPairs = new ArrayList();
						ICategory clonedCategory = ((ICategory)entry).cloneEntry(false, srcContainer, targetPairs);
	
						if (clonedCategory == null)
						{
							logger.error(new StringBuffer().append("Error: creating the source entry for the col area entry with primary key: ").append(entry.getPrimaryKey()).toString()); //$NON-NLS-1$
							errorsFromSave = true;
						}
						else
						{
							
							// The whole category tree is saved, so the new category and any
							// siblings cloned with it go to the database together.
							clonedCategory.getCategoryTree().toDB(2, errors, SaveEventTypeEnum.CA_WORKFLOW_ENUM);
	
							if (errors.size() > 0)
							{
								logger.debug("Cloned CA entry not saved in source category tree because has validation errors"); //$NON-NLS-1$
								ca.logError(entry, errors);
								errorsFromSave = true;
							}
	
							//The source category tree has validation errors while saving the col area entry cloned in it.
							//No point trying to checkout the cloned entry and its found sibs in the source tree.
							if(!errorsFromSave && targetPairs != null && targetPairs.size() > 0)
							{
								for (Iterator iterator = targetPairs.iterator(); iterator.hasNext();)
								{
									//Even index pair in the targetPairs array list is the *source* col area entry. Odd index pair is the *target* clone of that entry in the source area.
									ICategory sourceCatEntry = (ICategory)iterator.next();
									// targetPairs holds entries two at a time, so each pass reads
									// a pair; an odd-sized list would make this second next()
									// throw.
									ICategory clonedCatEntry = (ICategory)iterator.next();
									ca.targetedCheckout(sourceCatEntry, clonedCatEntry);
								}
							}
						}
					}
	
					if (!errorsFromSave)
					{
						successfulEntryIds.add(entry.getId());
					}
					else
					{
						failedEntryIds.add(entry.getId());
					}
				} //category CA
				
			} // for successful checkin of processed entries.

		}
		catch (Throwable ex)
		{
			logger.error("Critical Exception caught in checkInEntries", ex); //$NON-NLS-1$

			if (null != entry)
			{
				// remove this entry from the successful set
				int index = successfulEntryIds.indexOf(entry.getId());
				// The entry that was being processed when the exception hit may not have been
				// added to the success list yet; in that case indexOf yields a missing index, so
				// this removal depends on how FastIntArrayList handles it.
				successfulEntryIds.remove(index);
	
				logger.debug("moving entry to FIXIT"); //$NON-NLS-1$
				
				// and add it to the failure set if it is not already there
				if(!failedEntryIds.contains(entry.getId()))
				{
					failedEntryIds.add(entry.getId());
				}			
				// the entries not reached yet go there too, so that none is left out of both sets
				for (int i = 0; i < entryIds.length; i++)
				{
					if (!successfulEntryIds.contains(entryIds[i]) && !failedEntryIds.contains(entryIds[i]))
					{
						failedEntryIds.add(entryIds[i]);
					}
				}
				
				retval = -1;
			}
			else
			{
				logger.error("Cannot move entry to FIXIT");
				retval = -1;
			}
		}

		finally
		{
			//	move failed entries into the fixit bucket.
			if(failedEntryIds.size() > 0)
			{
		      IStepAtPath stepToGoTo = StepAtPath.getWorkflowSuccessStep(m_ctx, ca.getWorkflow());
			   // The event starts at the success step and is sent to the fixit step with a DONE
			   // exit value.
			   EnterStepsEvent evt = new EnterStepsEvent(ca, failedEntryIds.toNativeArray(), "", stepToGoTo, new IStepAtPath[] { StepAtPath.getWorkflowFixitStep(m_ctx, ca.getWorkflow())} , WorkflowStepExitValueEnum.DONE_ENUM.db);
			   logger.debug(
			   new StringBuffer().append("CollaborationArea failed checkin, evt=").append(evt).toString()); //$NON-NLS-1$
				m_ctx.getWorkflowMgr().postEvent(evt);
			}
				

			if(successfulEntryIds.size() > 0)
			{
				// Any failures are posted as an event above, before the successful entries are
				// dropped.
				int[] successfulIds = successfulEntryIds.toNativeArray();

				IStepAtPath workflowStep = StepAtPath.getByTextPath(m_ctx, ca.getWorkflow().getId(), Workflow.DEFAULT_SUCCESS_STEP_NAME);
				DropEvent evt = new DropEvent(getCollaborationArea(),successfulIds,m_ctx.getMessage(ResourceList.WORKFLOW_INFO_CHECKED_IN_ENTRIES).toString(),workflowStep);
				m_ctx.getWorkflowMgr().postEvent(evt); 
			}
		}

		// The result is the outcome of the last save that was tried, or -1 after an exception, not
		// an overall status for all entries.
		return(retval);
	}
}

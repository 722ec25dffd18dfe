/*
 * setFollowerList stores the follower list and also sorts each Follower into one of two derived
 * lists. Followers whose type is CONTACT become ParticipantContact objects, and all other
 * followers become Teammate objects. The derived lists can only be read.
 */
package com.zalbezo.salesmate.webservices.reqres;

import com.zalbezo.salesmate.webservices.models.Follower;
import com.zalbezo.salesmate.webservices.models.ParticipantContact;
import com.zalbezo.salesmate.webservices.models.Teammate;

import java.util.ArrayList;
import java.util.List;

public class FollowerRes extends BaseRes {
    /**
     * The teammate and participant lists start empty and are filled only by setFollowerList.
     */
    private List<Follower> followerList = new ArrayList<>();
    private List<Teammate> teammateList = new ArrayList<>();
    private List<ParticipantContact> participantContactList = new ArrayList<>();

    public List<Follower> getFollowerList() {
        return followerList;
    }

    public void setFollowerList(List<Follower> followerList) {
        this.followerList = followerList;

        // A null followerList throws NullPointerException at size(). An empty list leaves both
        // derived lists as they were.
        if (followerList.size() > 0) {
            for (int i = 0; i < followerList.size(); i++) {
                Follower follower = followerList.get(i);
                // Any type other than CONTACT, including a null type, takes the teammate branch.
                // For example, followers [CONTACT with id 5, a non-CONTACT with id 7] add a
                // ParticipantContact with userId 5 and a Teammate with userId 7.
                if (follower.getFollowerType() == Follower.FollowerType.CONTACT) {

                    ParticipantContact participantContact = new ParticipantContact();
                    participantContact.setUserId(follower.getId());
                    participantContact.setContactName(follower.getFollowerName());
                    participantContact.setImagePath(follower.getImagePath());
                    participantContact.setEmail(follower.getEmail());
                    // The derived lists are appended to and never cleared, so calling
                    // setFollowerList twice keeps the entries from both calls.
                    participantContactList.add(participantContact);
                } else {
                    Teammate teammate = new Teammate();
                    teammate.setUserId(follower.getId());
                    teammate.setUserName(follower.getFollowerName());
                    // Only teammates carry the follower's owner flag, which is stored as assigned.
                    teammate.setAssigned(follower.isOwner());
                    teammate.setImagePath(follower.getImagePath());
                    teammate.setEmail(follower.getEmail());
                    teammateList.add(teammate);
                }
            }
        }
    }

    public List<ParticipantContact> getParticipantContactList() {
        return participantContactList;
    }

    public List<Teammate> getTeammateList() {
        return teammateList;
    }

}

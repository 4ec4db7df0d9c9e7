/*
 * Tallies one character's combat events: counters for rune points, parries, blocks and misses, and
 * lists of critical, heal, damage, dot and exploit entries. Every event field starts null and is
 * created by its first add, so each getter returns null for a kind never recorded and callers must
 * check for it. mergeDataWith folds a second record into this one, and mergeCharacter rewrites
 * heal and damage targets through a rename map. Second.mergeCharacterData calls mergeCharacter
 * first, then mergeDataWith.
 */
package com.miribex.data;

import com.miribex.data.action.Block;
import com.miribex.data.action.CriticDamage;
import com.miribex.data.action.CriticHeal;
import com.miribex.data.action.Damage;
import com.miribex.data.action.Dot;
import com.miribex.data.action.ExploitWeakness;
import com.miribex.data.action.Heal;
import com.miribex.data.action.Miss;
import com.miribex.data.action.Parry;
import com.miribex.data.action.Rune;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CharacterData {

    public static Map<String, String> mapIDName = new HashMap<String, String>();
    private String character;
    // buff
    private Rune rune;
    private Parry parry;
    private Block block;
    private Miss missIn;
    private Miss missOut;
    private ArrayList<CriticDamage> criticsDamage;
    private ArrayList<CriticHeal> criticsHeal;
    private ArrayList<Heal> healsIn;
    private ArrayList<Heal> healsOut;
    private ArrayList<Damage> damagesIn;
    private ArrayList<Damage> damagesOut;
    private ArrayList<Dot> dots;
    private ArrayList<ExploitWeakness> exploits;
    private boolean dead;

    public void AddRune(int points) {
        // The rune is created lazily, so getRune stays null until a rune point arrives.
        // mergeDataWith relies on that null to adopt the other record's Rune outright instead of
        // summing.
        if (rune == null) {
            rune = new Rune();
        }

        rune.add(points);
    }

    public void parryed() {
        if (parry == null) {
            parry = new Parry();
        }
        // Each call counts one parry through up(). blocked, missedIn and missedOut follow the same
        // lazy create-then-up pattern on their own counters.
        parry.up();
    }

    public void blocked() {
        if (block == null) {
            block = new Block();
        }
        block.up();
    }

    public void missedIn() {
        if (missIn == null) {
            missIn = new Miss();
        }
        missIn.up();
    }

    public void missedOut() {
        if (missOut == null) {
            missOut = new Miss();
        }
        missOut.up();
    }

    /**
     * Each call appends a separate entry. Repeated values are kept as distinct entries and nothing
     * is summed here.
     */
    public void addCriticDamage(int points) {
        if (criticsDamage == null) {
            criticsDamage = new ArrayList<CriticDamage>();
        }
        CriticDamage cd = new CriticDamage();
        cd.setPoint(points);
        criticsDamage.add(cd);
    }

    public void addCriticHeal(int points, String to) {
        if (criticsHeal == null) {
            criticsHeal = new ArrayList<CriticHeal>();
        }
        CriticHeal ch = new CriticHeal();
        ch.setTo(to);
        ch.setPoint(points);
        criticsHeal.add(ch);
    }

    public void addHealIn(String to, String ability, int point) {
        if (healsIn == null) {
            healsIn = new ArrayList<Heal>();
        }

        Heal h = new Heal();
        h.setTo(to);
        h.setAbility(ability);
        h.setPoint(point);
        healsIn.add(h);

    }

    public void addHealOut(String to, String ability, int point) {
        if (healsOut == null) {
            healsOut = new ArrayList<Heal>();
        }

        Heal h = new Heal();
        h.setTo(to);
        h.setAbility(ability);
        h.setPoint(point);
        healsOut.add(h);

    }

    public void addDamageIn(String to, String ability, int point, String type) {
        if (damagesIn == null) {
            damagesIn = new ArrayList<Damage>();
        }

        Damage d = new Damage();
        // The type becomes the index of the first Damage.typesDamages entry equal to it, ignoring
        // case. For example, a match on the third entry stops with cpt at 2. A null type or no
        // match leaves setType uncalled, so the Damage keeps its own default type.
        if(type!=null) {
            int cpt = 0;
          for(String t : Damage.typesDamages) {
            if(t.equalsIgnoreCase(type)) {
              d.setType(cpt);
              break;
            }
            cpt++;
          }
        }
        d.setTo(to);
        d.setAbility(ability);
        d.setPoint(point);
        damagesIn.add(d);
    }

    /**
     * Unlike addDamageIn, this also records the strike-through flag, which is only kept on
     * outgoing damage.
     */
    public void addDamageOut(String to, String ability, int point, String type, boolean strikeThrough) {
        if (damagesOut == null) {
            damagesOut = new ArrayList<Damage>();
        }

        Damage d = new Damage();
        if(type!=null) {
          int cpt = 0;
        for(String t : Damage.typesDamages) {
          if(t.equalsIgnoreCase(type)) {
            d.setType(cpt);
            break;
          }
          cpt++;
        }
      }
        d.setTo(to);
        d.setAbility(ability);
        d.setPoint(point);
        d.setStrikethrough(strikeThrough);
        damagesOut.add(d);

    }

    public void addExploitWeakness(int point) {
        if (exploits == null) {
            exploits = new ArrayList<ExploitWeakness>();
        }

        ExploitWeakness ew = new ExploitWeakness();
        ew.setPoint(point);

        exploits.add(ew);
    }

    public void setDead(boolean flag) {
        this.dead = flag;
    }

    public boolean isDead() {
        return dead;
    }

    public String getCharacter() {
        return character;
    }

    public void setCharacter(String character) {
        this.character = character;
    }

    public CharacterData(String character) {
        this.character = character;
    }

    public Rune getRune() {
        return rune;
    }

    public Parry getParry() {
        return parry;
    }

    public Block getBlock() {
        return block;
    }

    public Miss getMissIn() {
        return missIn;
    }

    public Miss getMissOut() {
        return missOut;
    }

    public ArrayList<CriticDamage> getCriticsDamage() {
        return criticsDamage;
    }

    public ArrayList<CriticHeal> getCriticsHeal() {
        return criticsHeal;
    }

    public ArrayList<Heal> getHealsIn() {
        return healsIn;
    }

    public ArrayList<Heal> getHealsOut() {
        return healsOut;
    }

    public ArrayList<Damage> getDamagesIn() {
        return damagesIn;
    }

    public ArrayList<Damage> getDamagesOut() {
        return damagesOut;
    }

    public ArrayList<ExploitWeakness> getExploits() {
        return exploits;
    }

    public void addDot(String to, String ability, int point) {
        if (dots == null) {
            dots = new ArrayList<Dot>();
        }

        Dot d = new Dot();
        d.setTo(to);
        d.setAbility(ability);
        d.setPoint(point);
        dots.add(d);
    }

    public ArrayList<Dot> getDots() {
        return dots;
    }

    /**
     * Each event kind is merged in two ways. Counters are summed: a block of 3 plus cd's block of
     * 2 gives 5. Lists are appended. Where only cd holds a kind, this record takes cd's object
     * itself, and where only this record holds it, nothing changes. The character name is never
     * touched.
     */
    public void mergeDataWith(CharacterData cd) {
        if (block != null && cd.getBlock() != null) {
            block.setPoint(block.getPoint() + cd.getBlock().getPoint());
        } else if (cd.getBlock() != null) {
            // Adopting the reference means both records share one Block afterwards, so later
            // blocked() calls on this record also change cd's count. The same holds for every
            // other adopted field below.
            block = cd.getBlock();
        }

        if (criticsDamage != null && cd.getCriticsDamage() != null) {
            // addAll copies the element references, so both records hold the same CriticDamage
            // entries afterwards.
            criticsDamage.addAll(cd.getCriticsDamage());
        } else if (cd.getCriticsDamage() != null) {
            criticsDamage = cd.getCriticsDamage();
        }

        if (criticsHeal != null && cd.getCriticsHeal() != null) {
            criticsHeal.addAll(cd.getCriticsHeal());
        } else if (cd.getCriticsHeal() != null) {
            criticsHeal = cd.getCriticsHeal();
        }

        if (damagesIn != null && cd.getDamagesIn() != null) {
            damagesIn.addAll(cd.getDamagesIn());
        } else if (cd.getDamagesIn() != null) {
            damagesIn = cd.getDamagesIn();
        }

        if (damagesOut != null && cd.getDamagesOut() != null) {
            damagesOut.addAll(cd.getDamagesOut());
        } else if (cd.getDamagesOut() != null) {
            damagesOut = cd.getDamagesOut();
        }

        // A record counts as dead if either side was dead.
        dead = (dead || cd.dead);

        if (dots != null && cd.getDots() != null) {
            dots.addAll(cd.getDots());
        } else if (cd.getDots() != null) {
            dots = cd.getDots();
        }

        if (exploits != null && cd.getExploits() != null) {
            exploits.addAll(cd.getExploits());
        } else if (cd.getExploits() != null) {
            exploits = cd.getExploits();
        }

        if (healsIn != null && cd.getHealsIn() != null) {
            healsIn.addAll(cd.getHealsIn());
        } else if (cd.getHealsIn() != null) {
            healsIn = cd.getHealsIn();
        }

        if (healsOut != null && cd.getHealsOut() != null) {
            healsOut.addAll(cd.getHealsOut());
        } else if (cd.getHealsOut() != null) {
            healsOut = cd.getHealsOut();
        }

        if (missIn != null && cd.getMissIn() != null) {
            missIn.setPoint(missIn.getPoint() + cd.getMissIn().getPoint());
        } else if (cd.getMissIn() != null) {
            missIn = cd.getMissIn();
        }

        if (missOut != null && cd.getMissOut() != null) {
            missOut.setPoint(cd.getMissOut().getPoint() + missOut.getPoint());
        } else if (cd.getMissOut() != null) {
            missOut = cd.getMissOut();
        }


        if (parry != null && cd.getParry() != null) {
            parry.setPoint(parry.getPoint() + cd.getParry().getPoint());
        } else if (cd.getParry() != null) {
            parry = cd.getParry();
        }

        if (rune != null && cd.getRune() != null) {
            rune.setPoint(rune.getPoint() + cd.getRune().getPoint());
        } else if (cd.getRune() != null) {
            rune = cd.getRune();
        }

    }

    /**
     * Rewrites in place only the target of incoming and outgoing damage and heals. Targets absent
     * from the map stay as they are, and dots and critical heals keep their targets.
     */
    public void mergeCharacter(Map<String, String> mapCharacter) {
        if (damagesIn != null) {
            for (Damage dmg : damagesIn) {
                // Each mapping is applied once, not chained. With A mapped to B and B mapped to C,
                // a target A becomes B, not C.
                if (mapCharacter.get(dmg.getTo()) != null) {
                    dmg.setTo(mapCharacter.get(dmg.getTo()));
                }
            }
        }

        if (damagesOut != null) {
            for (Damage dmg : damagesOut) {
                if (mapCharacter.get(dmg.getTo()) != null) {
                    dmg.setTo(mapCharacter.get(dmg.getTo()));
                }
            }
        }

        if (healsIn != null) {
            for (Heal h : healsIn) {
                if (mapCharacter.get(h.getTo()) != null) {
                    h.setTo(mapCharacter.get(h.getTo()));
                }
            }
        }

        if (healsOut != null) {
            for (Heal h : healsOut) {
                if (mapCharacter.get(h.getTo()) != null) {
                    h.setTo(mapCharacter.get(h.getTo()));
                }
            }
        }

    }

}
